/*
 * Carries one Serializable payload for the help detail page. The payload is set with setData or
 * restored from a Bundle. The URI reader adds nothing beyond the BaseStation step, so a URI alone
 * never supplies it.
 */
package com.daltanor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class HelpDetailStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HelpDetailStation>() {
        @Override
        public HelpDetailStation createFromParcel(Parcel source) {
            // Starts with data null until a setter or the parcel reader fills it.
            HelpDetailStation station = new HelpDetailStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public HelpDetailStation[] newArray(int size) {
            return new HelpDetailStation[size];
        }
    };

    public static final String PARAM_SERIALIZABLE_DATA = "data";

    private Serializable data;

    public Serializable getData() {
        return data;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        bundle.putSerializable(PARAM_SERIALIZABLE_DATA, data);
    }

    public HelpDetailStation setData(Serializable data) {
        this.data = data;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        // No fallback is passed, so a bundle without the "data" key clears the field to null.
        data = bundle.getSerializable(PARAM_SERIALIZABLE_DATA);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);
    }
}

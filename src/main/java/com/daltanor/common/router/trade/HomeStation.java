/*
 * Carries a single string payload for the trade home page. It is filled by setData, a URI query
 * parameter "data" or a Bundle entry under the same key, each after the BaseStation step.
 * saveDataToBundle writes it back under that key.
 */
package com.daltanor.common.router.trade;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            HomeStation station = new HomeStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

    public static final String PARAM_STRING_DATA = "data";

    /**
     * Starts null, since no constructor sets a default.
     */
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        bundle.putString(PARAM_STRING_DATA, data);
    }

    public HomeStation setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);

        // A missing key keeps the current value, so on a fresh instance data stays null.
        data = bundle.getString(PARAM_STRING_DATA, data);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParam) {
        super.setDataFromUri(uri, uriParam);

        data = uriParam.getString(PARAM_STRING_DATA, data);
    }
}

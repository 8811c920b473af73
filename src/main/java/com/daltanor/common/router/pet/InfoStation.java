/*
 * Carries one serializable pet object, passed only through a Bundle or a Parcel, because the URI
 * reader just defers to BaseStation.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class InfoStation extends BaseStation {

    /**
     * Null until assigned or restored.
     */
    public Serializable pet;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable("pet", pet);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getSerializable has no fallback here, so a Bundle missing "pet" sets the field to null
        // and drops any earlier value.
        pet = bundle.getSerializable("pet");
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public InfoStation createFromParcel(Parcel source) {
            InfoStation station = new InfoStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public InfoStation[] newArray(int size) {
            return new InfoStation[size];
        }
    };
}

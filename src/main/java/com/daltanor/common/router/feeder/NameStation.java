/*
 * Passes one serializable device along a route, carrying it through a Bundle under "device". When
 * the station is rebuilt from a Parcel, an empty instance is made first and then filled by the
 * inherited setDataFromParcel.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

/**
 * 喂食设备-改昵称
 */
public class NameStation extends BaseStation {

    public Serializable device;

    /**
     * Returns whatever was last assigned or restored, which is null if nothing was.
     */
    public Serializable getDevice() {
        return device;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable("device", device);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        device = bundle.getSerializable("device");
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NameStation createFromParcel(Parcel source) {
            // Built with the no-argument constructor before the parcel data is applied, so every
            // field starts at its Java default.
            NameStation station = new NameStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public NameStation[] newArray(int size) {
            return new NameStation[size];
        }
    };
}

/*
 * Holds an optional Parcelable scanDevice on top of the BaseStation data and moves it through
 * Bundles and Parcels. The URI route fills only the base data.
 */
package com.daltanor.common.router.car;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class HomeStation extends BaseStation {

    public static final String PARAM_PARCELABLE_SCAN_DEVICE = "scanDevice";

    public Parcelable getScanDevice() {
        return scanDevice;
    }

    private Parcelable scanDevice;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putParcelable(PARAM_PARCELABLE_SCAN_DEVICE, scanDevice);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // No fallback is given, so a bundle missing scanDevice resets the field to null even if
        // setScanDevice was called earlier.
        scanDevice = bundle.getParcelable(PARAM_PARCELABLE_SCAN_DEVICE);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // scanDevice is not read from URI parameters and keeps its current value.
        super.setDataFromUri(uri, params);
    }

    public HomeStation setScanDevice(Parcelable scanDevice) {
        this.scanDevice = scanDevice;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            // A blank instance is created first, because setDataFromParcel fills the new object in
            // place.
            HomeStation target = new HomeStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };
}

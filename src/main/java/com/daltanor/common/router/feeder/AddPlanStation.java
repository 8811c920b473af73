/*
 * Carries one serializable device object as a route parameter, written to a Bundle and read back
 * from it under the key "device". The URI reader only defers to BaseStation, so the device can
 * reach this station through a Bundle or a Parcel but never from URI parameters.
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
 * 喂食设备-编辑计划
 */
public class AddPlanStation extends BaseStation {

    /**
     * Null until a caller assigns it or a Bundle restore fills it, and getSerializable gives null
     * when the key is absent.
     */
    public Serializable device;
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
        public AddPlanStation createFromParcel(Parcel source) {
            AddPlanStation station = new AddPlanStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public AddPlanStation[] newArray(int size) {
            return new AddPlanStation[size];
        }
    };
}

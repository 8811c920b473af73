package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import params.ParamReader;

/**
 * 喂食设备-改昵称
 */
public class NameStation extends BaseStation {

    /**
     * Filled only from a bundle; opening this station by URI gives no device.
     */
    public Serializable device;

    public Serializable getDevice() {
        return device;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putSerializable("device", device);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A bundle without "device" overwrites this field with null.
        device = bundle.getSerializable("device");
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
    }

    /**
     * Only readFromParcel of BaseStation runs here, so the device field is not restored from a
     * parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NameStation createFromParcel(Parcel source) {
            NameStation station = new NameStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public NameStation[] newArray(int size) {
            return new NameStation[size];
        }
    };
}

package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import params.ParamReader;

public class ModeStation extends BaseStation {

    /**
     * Set only through the bundle; parseUri adds no parameter of its own, so a URI alone leaves
     * this null.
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
        // An absent "device" key yields null rather than the previous value.
        device = bundle.getSerializable("device");
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
    }

    /**
     * Parcel reading relies entirely on readFromParcel of BaseStation; device is not part of it
     * here.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ModeStation createFromParcel(Parcel source) {
            ModeStation station = new ModeStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public ModeStation[] newArray(int size) {
            return new ModeStation[size];
        }
    };
}

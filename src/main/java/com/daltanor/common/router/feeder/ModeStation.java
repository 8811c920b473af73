/*
 * Holds one serializable device for navigation, saved to a Bundle under "device" and restored from
 * it. The URI reader adds nothing beyond BaseStation, so URI parameters can't supply the device. A
 * station rebuilt from a Parcel starts empty and is filled by the inherited setDataFromParcel.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class ModeStation extends BaseStation {

    public Serializable device;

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
        // Overwrites the field in every case, so a Bundle with no "device" entry sets it to null
        // rather than keeping an earlier value.
        device = bundle.getSerializable("device");
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ModeStation createFromParcel(Parcel source) {
            ModeStation station = new ModeStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public ModeStation[] newArray(int size) {
            return new ModeStation[size];
        }
    };
}

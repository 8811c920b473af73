/*
 * Carries a serializable device together with a numeric device id between screens. The id can be
 * read from a Bundle or from a URI parameter named "deviceId". The device object travels only
 * through a Bundle or a Parcel, because the URI reader takes just the id.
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
 * 喂食设备-控制
 */
public class HomeStation extends BaseStation {

    public Serializable device;
    /**
     * Defaults to 0, and each reader passes the current value as its fallback, so a Bundle without
     * "deviceId" leaves the earlier value in place.
     */
    public long deviceId;

    public long getDeviceId(){
        return deviceId;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable("device", device);
        bundle.putLong("deviceId",deviceId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        device = bundle.getSerializable("device");
        deviceId = bundle.getLong("deviceId", deviceId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        // Runs after the BaseStation step, reads only "deviceId" and leaves the device field as it
        // was.
        deviceId = paramReader.getLong("deviceId", deviceId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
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
}

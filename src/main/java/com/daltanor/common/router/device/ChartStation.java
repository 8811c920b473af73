/*
 * Route target that identifies a device by a long id and, optionally, a Serializable device
 * object. Both are saved to and restored from a Bundle, but only the id can be supplied by URI
 * parameters.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class ChartStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    /**
     * Travels only through Bundles, and URI input never sets it.
     */
    private Serializable device;

    /**
     * 0 until something sets it.
     */
    private long deviceId;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public ChartStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ChartStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getSerializable is called without a default, so a bundle lacking the device key resets
        // device to null, while deviceId falls back to its current value through getLong's
        // default.
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // Only the id is read from the URI, with the current id passed as the fallback argument.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ChartStation>() {
        @Override
        public ChartStation createFromParcel(Parcel source) {
            ChartStation item = new ChartStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public ChartStation[] newArray(int size) {
            return new ChartStation[size];
        }
    };






}

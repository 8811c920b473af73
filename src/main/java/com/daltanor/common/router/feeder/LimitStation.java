/*
 * Passes a device id, a model string and an optional serializable device object to a feeder limit
 * destination, on top of BaseStation's data. A caller chains the setters. saveDataToBundle then
 * writes the fields after the base class, and setDataFromBundle or setDataFromUri read them back
 * in base-first order. The PARAM_ strings are the shared contract between writer and reader.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class LimitStation extends BaseStation {

    /**
     * Instantiates an empty station and defers parcel reading to the inherited setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<LimitStation>() {
        @Override
        public LimitStation createFromParcel(Parcel source) {
            LimitStation station = new LimitStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public LimitStation[] newArray(int size) {
            return new LimitStation[size];
        }
    };

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    public static final String PARAM_STRING_MODEL = "model";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private long deviceId;

    private String model;

    private Serializable device;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,deviceId);
        bundle.putString(PARAM_STRING_MODEL,model);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A bundle without the device entry sets device to null, while a missing deviceId or model
        // keeps the current value.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The device object never comes from a URI; it must be supplied through setDevice or a
        // bundle.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
    }

    public LimitStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public LimitStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LimitStation setModel(String model) {
        this.model = model;
        return this;
    }
}

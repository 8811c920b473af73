/*
 * Transports a device id, a model string and an optional serializable device object for a feeder
 * desiccant destination, alongside BaseStation's data. The chained setters fill it.
 * saveDataToBundle stores the fields under the PARAM_ keys after the base class, and
 * setDataFromBundle or setDataFromUri restore them, also base-first. Changing a key string breaks
 * the match between the writer and the reader of that field.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class DesiccantStation extends BaseStation {

    /**
     * Creates an empty instance and fills it through the inherited setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<DesiccantStation>() {
        @Override
        public DesiccantStation createFromParcel(Parcel source) {
            DesiccantStation station = new DesiccantStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public DesiccantStation[] newArray(int size) {
            return new DesiccantStation[size];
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
        // Unlike the id and the model, which keep their current values when absent, a bundle
        // without the device entry sets device to null.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // Only the plain values come from the URI. The device object must be supplied through
        // setDevice or a bundle.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
    }

    public DesiccantStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public DesiccantStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DesiccantStation setModel(String model) {
        this.model = model;
        return this;
    }
}

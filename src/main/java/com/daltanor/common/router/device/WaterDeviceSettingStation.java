/*
 * Carries a device id, a model string and an optional serializable device object to a water-device
 * settings destination, on top of what BaseStation holds. Callers fill it through the chained
 * setters. saveDataToBundle writes each field under its PARAM_ key, and setDataFromBundle or
 * setDataFromUri read the fields back after the base class has run. The key strings are the only
 * link between writing and reading, so renaming one stops earlier bundles and links from restoring
 * that field.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class WaterDeviceSettingStation extends BaseStation {

    /**
     * Rebuilds a station from a parcel by creating an empty instance and passing the parcel to the
     * inherited setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<WaterDeviceSettingStation>() {
        @Override
        public WaterDeviceSettingStation createFromParcel(Parcel source) {
            WaterDeviceSettingStation station = new WaterDeviceSettingStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public WaterDeviceSettingStation[] newArray(int size) {
            return new WaterDeviceSettingStation[size];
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
        // The base class gets the same bundle first, so an entry written below replaces any base
        // entry that uses the same key.
        super.saveDataToBundle(bundle);
        bundle.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        bundle.putString(PARAM_STRING_MODEL, model);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE, device);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = bundle.getString(PARAM_STRING_MODEL, model);
        // getSerializable takes no fallback, so a bundle without the device entry resets device to
        // null. By contrast, deviceId and model keep their current values when their keys are
        // absent.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // Only the id and the model are read from the URI. The device object can only arrive
        // through setDevice or a bundle.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
    }

    public WaterDeviceSettingStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public WaterDeviceSettingStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public WaterDeviceSettingStation setModel(String model) {
        this.model = model;
        return this;
    }
}

/*
 * Route target holding a device id, a model string and an optional Serializable device object.
 * saveDataToBundle writes all three after the base class's data and setDataFromBundle reads them
 * back under the same keys, while setDataFromUri reads only the id and model. The Parcel path goes
 * through CREATOR and the base class.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class SettingsNewStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";
    public static final String PARAM_STRING_MODEL="model";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    /**
     * Starts at 0, and a Bundle without this key keeps the current value because that value is
     * passed as getLong's default.
     */
    private long deviceId;

    private String model;

    private Serializable device;

    public long getDeviceId() {
        return deviceId;
    }

    public SettingsNewStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getModel() {
        return model;
    }

    public SettingsNewStation setModel(String model) {
        this.model = model;
        return this;
    }

    public Serializable getDevice() {
        return device;
    }

    public SettingsNewStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // The order of the puts does not matter for lookup, but the keys must match the gets in
        // setDataFromBundle.
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        bundle.putString(PARAM_STRING_MODEL,this.model);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);

    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);
        // No default form is used, so an absent key sets device to null, unlike the two fields
        // above.
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);

    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // device is not read from the URI, so a non-null device must come from the setter or a
        // Bundle.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=params.getString(PARAM_STRING_MODEL,this.model);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SettingsNewStation>() {
        @Override
        public SettingsNewStation createFromParcel(Parcel source) {
            SettingsNewStation item = new SettingsNewStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public SettingsNewStation[] newArray(int size) {
            return new SettingsNewStation[size];
        }
    };






}

/*
 * Route target that carries a device id, a model and an optional Serializable device together with
 * the base class state. All three fields round-trip through a Bundle under the key constants, and
 * only the id and model can be set from URI parameters. CREATOR builds a fresh instance before
 * handing the Parcel to setDataFromParcel.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class SettingsStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";
    public static final String PARAM_STRING_MODEL="model";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private long deviceId;

    private String model;

    /**
     * Only the setter and a Bundle restore assign this field.
     */
    private Serializable device;

    public long getDeviceId() {
        return deviceId;
    }

    public SettingsStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getModel() {
        return model;
    }

    public SettingsStation setModel(String model) {
        this.model = model;
        return this;
    }

    public Serializable getDevice() {
        return device;
    }

    public SettingsStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        bundle.putString(PARAM_STRING_MODEL,this.model);
        // A null device writes a null entry, which restores as null.
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);

    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Example: a bundle holding deviceId but no model key sets deviceId and leaves model at
        // its current value, because that value is the default passed to getString.
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);

    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // These reads happen after super, with the current values passed as fallbacks.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=params.getString(PARAM_STRING_MODEL,this.model);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SettingsStation>() {
        @Override
        public SettingsStation createFromParcel(Parcel source) {
            // Fields hold 0 and null until setDataFromParcel runs.
            SettingsStation item = new SettingsStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public SettingsStation[] newArray(int size) {
            return new SettingsStation[size];
        }
    };






}

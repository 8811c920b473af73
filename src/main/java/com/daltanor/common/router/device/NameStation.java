/*
 * Route target that carries a device id, a model string and an optional Serializable device object
 * on top of the base class state. All three move through Bundles under fixed keys after the base
 * class's data, URI parameters supply only the id and model, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class NameStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";
    public static final String PARAM_STRING_MODEL="model";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    /**
     * Set only by the setter or a Bundle restore.
     */
    private Serializable device;

    /**
     * 0 when unset.
     */
    private long deviceId;

    private String model;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public NameStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public NameStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public NameStation setModel(String model) {
        this.model = model;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // The bundle also holds the base class's data written just above, so these keys must
        // differ from any key the base class writes.
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        bundle.putString(PARAM_STRING_MODEL,this.model);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A missing device key yields null, while deviceId and model keep their current values
        // when their keys are missing.
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);
    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // The current values are passed to UriParams as fallbacks.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=params.getString(PARAM_STRING_MODEL,this.model);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<NameStation>() {
        @Override
        public NameStation createFromParcel(Parcel source) {
            NameStation item = new NameStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public NameStation[] newArray(int size) {
            return new NameStation[size];
        }
    };






}

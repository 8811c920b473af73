/*
 * Route target carrying a device id, a model, two version strings and an optional Serializable
 * device object on top of the base class state. Every field round-trips through a Bundle under its
 * key constant after the base class's data, and URI parameters supply all fields except the device
 * object. CREATOR builds an empty instance and lets setDataFromParcel fill it.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class UpgradeStation extends BaseStation {
    public static final String PARAM_LONG_DEVICE_ID="deviceId";
    public static final String PARAM_STRING_MODEL="model";
    public static final String PARAM_STRING_CURRENT_VERSION="currentVersion";
    public static final String PARAM_STRING_LATEST_VERSION="latestVersion";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private Serializable device;

    /**
     * 0 until it is set.
     */
    private long deviceId;

    private String model;

    /**
     * Both version strings start empty rather than null, so their getters return a non-null value
     * until a setter assigns null.
     */
    private String currentVersion="";

    private String latestVersion="";

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public UpgradeStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public UpgradeStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UpgradeStation setModel(String model) {
        this.model = model;
        return this;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public UpgradeStation setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public UpgradeStation setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,this.device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        bundle.putString(PARAM_STRING_MODEL,this.model);
        // If a null version is put here, restoring it gives the current value instead, because
        // getString with a default treats a null entry like a missing one.
        bundle.putString(PARAM_STRING_CURRENT_VERSION,this.currentVersion);
        bundle.putString(PARAM_STRING_LATEST_VERSION,this.latestVersion);

    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // device is the only field without a fallback, and it becomes null when its key is absent.
        this.device= bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        this.deviceId=bundle.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);
        // Example: restoring a bundle that lacks latestVersion onto a fresh instance leaves
        // latestVersion as the empty string it started with.
        this.currentVersion=bundle.getString(PARAM_STRING_CURRENT_VERSION,this.currentVersion);
        this.latestVersion=bundle.getString(PARAM_STRING_LATEST_VERSION,this.latestVersion);

    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // These reads happen after super, with the current values as fallbacks, and the device
        // object is never taken from the URI.
        this.deviceId=params.getLong(PARAM_LONG_DEVICE_ID,this.deviceId);
        this.model=params.getString(PARAM_STRING_MODEL,this.model);
        this.currentVersion=params.getString(PARAM_STRING_CURRENT_VERSION,this.currentVersion);
        this.latestVersion=params.getString(PARAM_STRING_LATEST_VERSION,this.latestVersion);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<UpgradeStation>() {
        @Override
        public UpgradeStation createFromParcel(Parcel source) {
            UpgradeStation item = new UpgradeStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public UpgradeStation[] newArray(int size) {
            return new UpgradeStation[size];
        }
    };






}

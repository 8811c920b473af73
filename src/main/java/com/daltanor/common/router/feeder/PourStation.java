/*
 * Carries a Serializable device object, a device id, a model string and a guide flag for one
 * navigation target. It copies them to and from a Bundle, a Parcel and URI parameters. Values go
 * in through the chained setters and are written by saveDataToBundle under the PARAM_ keys.
 * setDataFromBundle reads them back under the same keys, so renaming a key on only one side loses
 * that value. A URI can supply the id, model and flag but never the device object.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class PourStation extends BaseStation {
    public static final String PARAM_SERIALIZABLE_DEVICE = "device";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_STRING_MODEL = "model";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    /**
     * Unparceling creates a blank station and lets the inherited setDataFromParcel populate it, so
     * fields start from the initialisers below.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PourStation>() {
        @Override
        public PourStation createFromParcel(Parcel source) {
            PourStation station = new PourStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PourStation[] newArray(int size) {
            return new PourStation[size];
        }
    };
    private Serializable device;
    private long deviceId;
    private String model;
    /**
     * Starts as true; the Bundle and URI reads fall back to whatever value the field holds at that
     * moment.
     */
    private boolean isGuide = true;

    public Serializable getDevice() {
        return device;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public boolean getIsGuide() {
        return isGuide;
    }

    public String getModel() {
        return model;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE, device);
        bundle.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        bundle.putString(PARAM_STRING_MODEL, model);
        bundle.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // This read has no fallback, so a missing device key leaves device null even if setDevice
        // was called before. deviceId, model and isGuide keep their prior values when their keys
        // are absent.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = bundle.getString(PARAM_STRING_MODEL, model);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // Only the plain values are read from the URI; device is kept as it was.
        super.setDataFromUri(uri, params);

        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    /**
     * The setters return this for chaining.
     */
    public PourStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public PourStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PourStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public PourStation setModel(String model) {
        this.model = model;
        return this;
    }
}

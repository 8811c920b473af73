/*
 * Holds a device id, a model, an isGuide flag and an optional serializable device object for a
 * feeder plan-list destination, besides BaseStation's state. The chained setters fill it, and
 * saveDataToBundle writes the four values under the PARAM_ keys after the base class.
 * setDataFromBundle restores all four values; setDataFromUri restores only the id, the model and
 * the flag, each after the base class. Matching key strings on both sides are what let a field
 * survive the round trip.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class PlanListStation extends BaseStation {

    /**
     * Creates an empty station and lets the inherited setDataFromParcel populate it from the
     * parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PlanListStation>() {
        @Override
        public PlanListStation createFromParcel(Parcel source) {
            PlanListStation station = new PlanListStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PlanListStation[] newArray(int size) {
            return new PlanListStation[size];
        }
    };

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    public static final String PARAM_STRING_MODEL = "model";

    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private long deviceId;

    private String model;

    /**
     * Starts true. For example, a fresh station given a bundle with only deviceId and model still
     * returns true from getIsGuide.
     */
    private boolean isGuide = true;

    private Serializable device;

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
        bundle.putSerializable(PARAM_SERIALIZABLE_DEVICE,device);
        bundle.putLong(PARAM_LONG_DEVICE_ID,deviceId);
        bundle.putString(PARAM_STRING_MODEL,model);
        bundle.putBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Without a fallback argument, an absent device entry sets device to null. The other three
        // fields fall back to their current values.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The device object is not read from URIs. A link-built station has device null unless
        // setDevice is called later.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    public PlanListStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public PlanListStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PlanListStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public PlanListStation setModel(String model) {
        this.model = model;
        return this;
    }
}

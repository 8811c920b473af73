/*
 * Carries a device id, a model, an isGuide flag and an optional serializable device object to a
 * feeder help destination, in addition to BaseStation's state. Values go in through the chained
 * setters, and saveDataToBundle writes them under the PARAM_ keys after the base class.
 * setDataFromBundle restores all four values; setDataFromUri restores only the three plain ones,
 * again after the base class. The key constants must match on both sides, or the affected field
 * silently stays at its default.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class HelpStation extends BaseStation {

    /**
     * Produces an empty station and lets the inherited setDataFromParcel read the parcel into it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HelpStation>() {
        @Override
        public HelpStation createFromParcel(Parcel source) {
            HelpStation station = new HelpStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public HelpStation[] newArray(int size) {
            return new HelpStation[size];
        }
    };

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    public static final String PARAM_STRING_MODEL = "model";

    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";

    public static final String PARAM_SERIALIZABLE_DEVICE = "device";

    private long deviceId;

    private String model;

    /**
     * Defaults to true. For example, a fresh station given a bundle without isGuide reports true
     * from getIsGuide, and one given isGuide=false reports false.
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
        // getSerializable has no fallback, so an absent device entry clears device to null instead
        // of keeping an earlier setDevice value.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The device object is not carried by URIs. Only the id, the model and the guide flag are
        // read, each with its current value as fallback.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    public HelpStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public HelpStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public HelpStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public HelpStation setModel(String model) {
        this.model = model;
        return this;
    }
}

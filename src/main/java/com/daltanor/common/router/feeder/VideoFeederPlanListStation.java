/*
 * Carries a Serializable device object, a device id, a model string and a guide flag for the
 * navigation target of a plan list. It passes these through a Bundle, a Parcel or URI parameters.
 * The PARAM_ keys are the single contract between saveDataToBundle, setDataFromBundle and the URI
 * reader. Every method runs the base-class step first and then handles these fields. Values not
 * present in the incoming Bundle or URI keep what the instance already held, except the device
 * object, which a Bundle read clears.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class VideoFeederPlanListStation extends BaseStation {
    public static final String PARAM_SERIALIZABLE_DEVICE = "device";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_STRING_MODEL = "model";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    /**
     * Unparceling builds a default instance through the no-argument constructor, then the
     * inherited setDataFromParcel fills it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoFeederPlanListStation>()
    {
        @Override
        public VideoFeederPlanListStation createFromParcel(Parcel source) {
            VideoFeederPlanListStation station = new VideoFeederPlanListStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public VideoFeederPlanListStation[] newArray(int size) {
            return new VideoFeederPlanListStation[size];
        }
    };
    private Serializable device;
    private long deviceId;
    private String model;
    /**
     * Defaults to true; it changes only through setIsGuide, a Bundle or a URI that carries
     * isGuide.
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
        // A missing device key gives null here. The following reads pass the field as fallback, so
        // an absent model keeps the earlier model string.
        device = bundle.getSerializable(PARAM_SERIALIZABLE_DEVICE);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = bundle.getString(PARAM_STRING_MODEL, model);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // device is never read from the URI; the id, model and flag each keep their current value
        // when their key is missing.
        super.setDataFromUri(uri, params);

        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    /**
     * Returns this so calls can be chained.
     */
    public VideoFeederPlanListStation setDevice(Serializable device) {
        this.device = device;
        return this;
    }

    public VideoFeederPlanListStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VideoFeederPlanListStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public VideoFeederPlanListStation setModel(String model) {
        this.model = model;
        return this;
    }
}

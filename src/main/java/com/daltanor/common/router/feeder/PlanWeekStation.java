/*
 * Carries a weekly plan object, a device id, a model string and a guide flag as the arguments of
 * one navigation target. It moves these values between the object, a Bundle, a Parcel and URI
 * query parameters. The chained setters fill the station. saveDataToBundle and setDataFromBundle
 * mirror each other through the shared PARAM_ keys, always after the base class has handled its
 * own data. setDataFromUri reads only the three plain values and leaves the plan object as it was.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class PlanWeekStation extends BaseStation {
    public static final String PARAM_SERIALIZABLE_PLAN_INFO = "PlanInfo";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_STRING_MODEL = "model";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    /**
     * Rebuilds instances from a Parcel by making an empty station with the no-argument constructor
     * and handing the Parcel to the inherited setDataFromParcel, so the field initialisers below
     * are the starting values.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PlanWeekStation>()
    {
        @Override
        public PlanWeekStation createFromParcel(Parcel source) {
            PlanWeekStation station = new PlanWeekStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PlanWeekStation[] newArray(int size) {
            return new PlanWeekStation[size];
        }
    };
    private Serializable PlanInfo;
    private long deviceId;
    private String model;
    /**
     * Defaults to true, so a station that never calls setIsGuide, or one restored from a Bundle or
     * URI without an isGuide key, reports true.
     */
    private boolean isGuide = true;

    public long getDeviceId() {
        return deviceId;
    }

    public boolean getIsGuide() {
        return isGuide;
    }

    public String getModel() {
        return model;
    }

    public Serializable getPlanInfo() {
        return PlanInfo;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_PLAN_INFO, PlanInfo);
        bundle.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        bundle.putString(PARAM_STRING_MODEL, model);
        bundle.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // No fallback is passed here, so a Bundle without the PlanInfo key sets the plan to null.
        // The reads below pass the current field instead; for example, deviceId stays 42 when the
        // Bundle holds no deviceId.
        PlanInfo = bundle.getSerializable(PARAM_SERIALIZABLE_PLAN_INFO);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = bundle.getString(PARAM_STRING_MODEL, model);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // The plan object is not touched here. Each of the three params keeps the field's current
        // value when its key is absent from the URI.
        super.setDataFromUri(uri, params);

        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    /**
     * Each setter returns this so several values can be set in one chained expression.
     */
    public PlanWeekStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PlanWeekStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public PlanWeekStation setModel(String model) {
        this.model = model;
        return this;
    }

    public PlanWeekStation setPlanInfo(Serializable planInfo) {
        PlanInfo = planInfo;
        return this;
    }
}

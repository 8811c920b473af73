/*
 * Carries the arguments of one navigation target: two Serializable objects (plan and diet), a
 * device id, a model string, an integer position and two flags. saveDataToBundle writes all seven
 * under the PARAM_ keys, and setDataFromBundle reads them back in the same order after the base
 * class. Parceling creates an empty instance and defers to the inherited setDataFromParcel.
 * setDataFromUri takes the five plain values from query parameters but neither Serializable
 * object. Callers set values through setters that return this.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class VideoFeederPlanEditStation extends BaseStation {
    public static final String PARAM_SERIALIZABLE_PLAN_INFO = "PlanInfo";
    public static final String PARAM_SERIALIZABLE_DIET_INFO = "DietInfo";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";
    public static final String PARAM_STRING_MODEL = "model";
    public static final String PARAM_INT_POSITION = "position";
    public static final String PARAM_BOOLEAN_IS_ADD = "isAdd";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    /**
     * createFromParcel depends on the no-argument constructor, so the defaults declared on the
     * fields are in place before setDataFromParcel runs.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoFeederPlanEditStation>()
    {
        @Override
        public VideoFeederPlanEditStation createFromParcel(Parcel source) {
            VideoFeederPlanEditStation station = new VideoFeederPlanEditStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public VideoFeederPlanEditStation[] newArray(int size) {
            return new VideoFeederPlanEditStation[size];
        }
    };
    private Serializable PlanInfo;
    private Serializable DietInfo;
    private long deviceId;
    private String model;
    /**
     * Stays 0 unless setPosition, a Bundle or a URI supplies it, because the reads fall back to
     * the current value.
     */
    private int position;
    /**
     * Defaults to true, so a Bundle or URI with no isAdd key yields true.
     */
    private boolean isAdd = true;
    /**
     * Unlike the other feeder stations, which start their guide flag at true, this one defaults to
     * false. A station whose URI omits isGuide therefore reports false.
     */
    private boolean isGuide = false;

    public long getDeviceId() {
        return deviceId;
    }

    public Serializable getDietInfo() {
        return DietInfo;
    }

    public boolean getIsAdd() {
        return isAdd;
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

    public int getPosition() {
        return position;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_PLAN_INFO, PlanInfo);
        bundle.putSerializable(PARAM_SERIALIZABLE_DIET_INFO, DietInfo);
        bundle.putLong(PARAM_LONG_DEVICE_ID, deviceId);
        bundle.putString(PARAM_STRING_MODEL, model);
        bundle.putInt(PARAM_INT_POSITION, position);
        bundle.putBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        bundle.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Both Serializable reads pass no fallback, so either missing key sets that object to
        // null. Each primitive and String read keeps the field's current value instead; for
        // example, position stays 3 if set earlier and the Bundle lacks position.
        PlanInfo = bundle.getSerializable(PARAM_SERIALIZABLE_PLAN_INFO);
        DietInfo = bundle.getSerializable(PARAM_SERIALIZABLE_DIET_INFO);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = bundle.getString(PARAM_STRING_MODEL, model);
        position = bundle.getInt(PARAM_INT_POSITION, position);
        isAdd = bundle.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // PlanInfo and DietInfo stay unchanged on the URI path; each of the five params keeps its
        // current value when absent.
        super.setDataFromUri(uri, params);

        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        position = params.getInt(PARAM_INT_POSITION, position);
        isAdd = params.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    public VideoFeederPlanEditStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VideoFeederPlanEditStation setDietInfo(Serializable dietInfo) {
        DietInfo = dietInfo;
        return this;
    }

    public VideoFeederPlanEditStation setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public VideoFeederPlanEditStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public VideoFeederPlanEditStation setModel(String model) {
        this.model = model;
        return this;
    }

    public VideoFeederPlanEditStation setPlanInfo(Serializable planInfo) {
        PlanInfo = planInfo;
        return this;
    }

    /**
     * Chainable like the other setters.
     */
    public VideoFeederPlanEditStation setPosition(int position) {
        this.position = position;
        return this;
    }
}

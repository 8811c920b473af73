/*
 * Carries the state for editing a feeder plan: a device id, a model, a list position, two
 * serializable objects for the plan and the diet, and the isAdd and isGuide flags, on top of
 * BaseStation's data. Callers fill it through the chained setters. saveDataToBundle writes all
 * seven values under the PARAM_ keys after the base class. setDataFromBundle reads all seven back,
 * while setDataFromUri reads only the five plain values. The initial field values decide what a
 * receiver sees when a sender leaves a key out, so changing them changes behaviour for every
 * caller that omits that key.
 */
package com.daltanor.common.router.feeder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class PlanEditStation extends BaseStation {

    /**
     * Makes an empty station and hands the parcel to the inherited setDataFromParcel to fill it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PlanEditStation>() {
        @Override
        public PlanEditStation createFromParcel(Parcel source) {
            PlanEditStation station = new PlanEditStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PlanEditStation[] newArray(int size) {
            return new PlanEditStation[size];
        }
    };

    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    public static final String PARAM_STRING_MODEL = "model";

    /**
     * Bundle keys are case-sensitive, so these two capitalised keys must be matched exactly by any
     * code that reads or writes the same entries.
     */
    public static final String PARAM_SERIALIZABLE_PLAN_INFO = "PlanInfo";

    public static final String PARAM_SERIALIZABLE_DIET_INFO = "DietInfo";

    public static final String PARAM_INT_POSITION = "position";

    public static final String PARAM_BOOLEAN_IS_ADD = "isAdd";

    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";

    private long deviceId;

    private String model;

    /**
     * Starts at 0, and setDataFromBundle keeps 0 when the position key is absent, so 0 cannot be
     * told apart from "not sent".
     */
    private int position;

    private Serializable PlanInfo;

    private Serializable DietInfo;

    /**
     * Defaults to true. A bundle without isAdd therefore keeps true, and a sender must store false
     * explicitly to signal a different mode.
     */
    private boolean isAdd = true;

    /**
     * Defaults to false here, unlike the other feeder stations whose isGuide starts true. A
     * missing key therefore yields false for this destination.
     */
    private boolean isGuide = false ;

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
        bundle.putSerializable(PARAM_SERIALIZABLE_PLAN_INFO,PlanInfo);
        bundle.putSerializable(PARAM_SERIALIZABLE_DIET_INFO,DietInfo);
        bundle.putLong(PARAM_LONG_DEVICE_ID,deviceId);
        bundle.putString(PARAM_STRING_MODEL,model);
        bundle.putInt(PARAM_INT_POSITION,position);
        bundle.putBoolean(PARAM_BOOLEAN_IS_ADD,isAdd);
        bundle.putBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Neither serializable read has a fallback, so each missing entry resets its field to
        // null. The plain fields below keep their current values when absent.
        PlanInfo = bundle.getSerializable(PARAM_SERIALIZABLE_PLAN_INFO);
        DietInfo = bundle.getSerializable(PARAM_SERIALIZABLE_DIET_INFO);
        deviceId = bundle.getLong(PARAM_LONG_DEVICE_ID,deviceId);
        model = bundle.getString(PARAM_STRING_MODEL,model);
        position = bundle.getInt(PARAM_INT_POSITION,position);
        isAdd = bundle.getBoolean(PARAM_BOOLEAN_IS_ADD,isAdd);
        isGuide = bundle.getBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // PlanInfo and DietInfo are not read from the URI. A link-built station has both null
        // until setPlanInfo or setDietInfo is called.
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
        model = params.getString(PARAM_STRING_MODEL, model);
        position = params.getInt(PARAM_INT_POSITION,position);
        isAdd = params.getBoolean(PARAM_BOOLEAN_IS_ADD,isAdd);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE,isGuide);
    }

    public PlanEditStation setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * Assigns without this. because the field name is capitalised and differs from the lowercase
     * parameter.
     */
    public PlanEditStation setDietInfo(Serializable dietInfo) {
        DietInfo = dietInfo;
        return this;
    }

    public PlanEditStation setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public PlanEditStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public PlanEditStation setModel(String model) {
        this.model = model;
        return this;
    }

    public PlanEditStation setPlanInfo(Serializable planInfo) {
        PlanInfo = planInfo;
        return this;
    }

    public PlanEditStation setPosition(int position) {
        this.position = position;
        return this;
    }
}

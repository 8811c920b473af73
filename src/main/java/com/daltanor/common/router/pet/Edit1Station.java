/*
 * Carries route arguments: a Serializable info object, isAdd and isGuide flags, a pet id and a
 * device id. It matches EditStation except for the extra deviceId key. Setters return this so
 * calls chain. The Bundle and URI overrides let the base class handle the shared Bundle or params
 * first, then move this class's fields. CREATOR rebuilds an instance from a Parcel via
 * setDataFromParcel.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import unnamed.UriParams;

public class Edit1Station extends BaseStation {

    public static final String PARAM_SERIALIZABLE_INFO = "info";
    public static final String PARAM_BOOLEAN_IS_ADD = "isAdd";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    public static final String PARAM_LONG_PET_ID = "petId";
    public static final String PARAM_LONG_DEVICE_ID = "deviceId";

    /**
     * Defaults to true, so a station never given setIsAdd and restored from a source lacking
     * "isAdd" stays true.
     */
    private boolean isAdd = true;

    public Edit1Station setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    private boolean isGuide = false;

    public Edit1Station setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public boolean getIsGuide() {
        return isGuide;
    }

    private Serializable info;

    public Edit1Station setInfo(Serializable info) {
        this.info = info;
        return this;
    }

    public Serializable getInfo() {
        return info;
    }

    /**
     * Has no initializer, so it starts at 0 like deviceId.
     */
    private long petId;

    public Edit1Station setPetId(long petId) {
        this.petId = petId;
        return this;
    }

    public long getPetId() {
        return petId;
    }

    private long deviceId = 0;

    public Edit1Station setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public void saveDataToBundle(Bundle data) {
        super.saveDataToBundle(data);
        data.putSerializable(PARAM_SERIALIZABLE_INFO, info);
        data.putBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        data.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        data.putLong(PARAM_LONG_PET_ID, petId);
        data.putLong(PARAM_LONG_DEVICE_ID, deviceId);
    }

    @Override
    public void setDataFromBundle(Bundle data) {
        super.setDataFromBundle(data);
        // info has no fallback here, so a missing key sets it to null and discards any value set
        // earlier.
        info = data.getSerializable(PARAM_SERIALIZABLE_INFO);
        isAdd = data.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = data.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        // Bundle.getLong returns the fallback when the key is missing or holds a non-long value.
        // For example, a Bundle without "petId" keeps the prior value, 0 on a new instance.
        petId = data.getLong(PARAM_LONG_PET_ID, petId);
        deviceId = data.getLong(PARAM_LONG_DEVICE_ID, deviceId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // info is not read here because only the flags and ids come from URI params, each with the
        // current field value as its fallback.
        super.setDataFromUri(uri, params);
        isAdd = params.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        petId = params.getLong(PARAM_LONG_PET_ID, petId);
        deviceId = params.getLong(PARAM_LONG_DEVICE_ID, deviceId);
    }

    public static final Creator CREATOR = new Creator<Edit1Station>() {

        public Edit1Station createFromParcel(Parcel source) {
            // Declared defaults (isAdd true, isGuide false, ids 0) are in place before
            // setDataFromParcel runs.
            Edit1Station stationRouter = new Edit1Station();
            stationRouter.setDataFromParcel(source);
            return stationRouter;
        }

        public Edit1Station[] newArray(int size) {
            return new Edit1Station[size];
        }
    };

}

/*
 * Carries route arguments: a Serializable info object, isAdd and isGuide flags, and a pet id.
 * Setters return this so they can be chained while building the station. saveDataToBundle and
 * setDataFromBundle mirror each other key for key after calling their base versions.
 * setDataFromUri reads every field except info. CREATOR restores an instance from a Parcel through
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

public class EditStation extends BaseStation {

    public static final String PARAM_SERIALIZABLE_INFO = "info";
    public static final String PARAM_BOOLEAN_IS_ADD = "isAdd";
    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";
    public static final String PARAM_LONG_PET_ID = "petId";

    /**
     * True by default, so the add case applies unless a setter, Bundle or URI supplies false.
     */
    private boolean isAdd = true;

    public EditStation setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    private boolean isGuide = false;

    public EditStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public boolean getIsGuide() {
        return isGuide;
    }

    private Serializable info;

    public EditStation setInfo(Serializable info) {
        this.info = info;
        return this;
    }

    public Serializable getInfo() {
        return info;
    }

    /**
     * Starts at 0 because it has no initializer.
     */
    private long petId;

    public EditStation setPetId(long petId) {
        this.petId = petId;
        return this;
    }

    public long getPetId() {
        return petId;
    }

    @Override
    public void saveDataToBundle(Bundle data) {
        super.saveDataToBundle(data);
        data.putSerializable(PARAM_SERIALIZABLE_INFO, info);
        data.putBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        data.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        data.putLong(PARAM_LONG_PET_ID, petId);
    }

    @Override
    public void setDataFromBundle(Bundle data) {
        super.setDataFromBundle(data);
        // Read without a fallback, so a Bundle lacking "info" leaves info null.
        info = data.getSerializable(PARAM_SERIALIZABLE_INFO);
        // The current value is the fallback, so an absent key keeps the default, for example true
        // for isAdd on a new instance.
        isAdd = data.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = data.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        petId = data.getLong(PARAM_LONG_PET_ID, petId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // info is not read from the URI, so only a Bundle or setInfo can supply it.
        isAdd = params.getBoolean(PARAM_BOOLEAN_IS_ADD, isAdd);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
        petId = params.getLong(PARAM_LONG_PET_ID, petId);
    }

    public static final Creator CREATOR = new Creator<EditStation>() {

        public EditStation createFromParcel(Parcel source) {
            // Field defaults are set by construction before setDataFromParcel fills the rest.
            EditStation stationRouter = new EditStation();
            stationRouter.setDataFromParcel(source);
            return stationRouter;
        }

        public EditStation[] newArray(int size) {
            return new EditStation[size];
        }
    };

}

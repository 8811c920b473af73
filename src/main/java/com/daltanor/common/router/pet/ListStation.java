/*
 * Carries one route argument, the isGuide flag. It stores the flag in a Bundle and reads it back
 * from a Bundle or URI params, each time after the BaseStation version. CREATOR restores an
 * instance from a Parcel.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ListStation extends BaseStation {

    public static final String PARAM_BOOLEAN_IS_GUIDE = "isGuide";

    /**
     * False unless a setter, Bundle or URI supplies true.
     */
    private boolean isGuide = false;

    public ListStation setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
        return this;
    }

    public boolean getIsGuide() {
        return isGuide;
    }

    @Override
    public void saveDataToBundle(Bundle data) {
        super.saveDataToBundle(data);
        data.putBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromBundle(Bundle data) {
        super.setDataFromBundle(data);
        // A missing or non-boolean entry returns the current value, so a new instance stays false.
        isGuide = data.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        isGuide = params.getBoolean(PARAM_BOOLEAN_IS_GUIDE, isGuide);
    }

    public static final Creator CREATOR = new Creator<ListStation>() {

        public ListStation createFromParcel(Parcel source) {
            // Starts with isGuide false before setDataFromParcel runs.
            ListStation stationRouter = new ListStation();
            stationRouter.setDataFromParcel(source);
            return stationRouter;
        }

        public ListStation[] newArray(int size) {
            return new ListStation[size];
        }
    };

}

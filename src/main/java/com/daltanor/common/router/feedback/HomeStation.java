/*
 * Passes a text string and a defaultType flag to a feedback home destination, alongside
 * BaseStation's state. The chained setters fill it, saveDataToBundle stores both fields under the
 * PARAM_ keys after the base class, and setDataFromBundle or setDataFromUri read them back in the
 * same base-first order.
 */
package com.daltanor.common.router.feedback;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class HomeStation extends BaseStation {

    /**
     * Makes a blank station and lets the inherited setDataFromParcel populate it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            HomeStation station = new HomeStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

    public static final String PARAM_STRING_TEXT = "text";

    public static final String PARAM_BOOLEAN_DEFAULT_TYPE = "defaultType";

    private boolean defaultType;

    private String text;

    public boolean getDefaultType() {
        return defaultType;
    }

    public String getText() {
        return text;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putBoolean(PARAM_BOOLEAN_DEFAULT_TYPE,defaultType);
        bundle.putString(PARAM_STRING_TEXT,text);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Each value falls back to what the field already holds. For example, on a fresh instance
        // a bundle without defaultType leaves it false, and a missing or null text entry leaves
        // text null.
        defaultType = bundle.getBoolean(PARAM_BOOLEAN_DEFAULT_TYPE,defaultType);
        text = bundle.getString(PARAM_STRING_TEXT,text);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        defaultType = params.getBoolean(PARAM_BOOLEAN_DEFAULT_TYPE, defaultType);
        text = params.getString(PARAM_STRING_TEXT, text);
    }

    public HomeStation setDefaultType(boolean defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public HomeStation setText(String text) {
        this.text = text;
        return this;
    }
}

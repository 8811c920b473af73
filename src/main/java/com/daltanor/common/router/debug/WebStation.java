/*
 * Route target describing a web page to show: a URL and title, two flags that start as true
 * (canBack and sign), and an optional nested Parcelable jump station. All five values are saved to
 * and restored from a Bundle after the base class's own data, and URI parameters fill every field
 * except the jump station. The title lives in this class's own field through overridden accessors.
 */
package com.daltanor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class WebStation extends BaseStation {
    public static final String PARAM_STRING_URL="url";
    public static final String PARAM_STRING_TITLE="title";
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";
    public static final String PARAM_BOOLEAN_CAN_BACK="canBack";
    public static final String PARAM_BOOLEAN_SIGN="sign";

    private String url;

    private String title;

    /**
     * Starts as true, and a Bundle restore without this key keeps the current value.
     */
    private boolean canBack=true;

    private boolean sign=true;

    private Parcelable jumpStation;

    public String getUrl() {
        return url;
    }

    public WebStation setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns this class's own title field without calling the base getter.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The covariant return type keeps chained setters typed as WebStation, and because the base
     * setter is not called, the title is held only here.
     */
    @Override
    public WebStation setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean getCanBack() {
        return canBack;
    }

    public WebStation setCanBack(boolean canBack) {
        this.canBack = canBack;
        return this;
    }

    public boolean getSign() {
        return sign;
    }

    public WebStation setSign(boolean sign) {
        this.sign = sign;
        return this;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    public WebStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_URL,this.url);
        bundle.putString(PARAM_STRING_TITLE,this.title);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, this.jumpStation);
        bundle.putBoolean(PARAM_BOOLEAN_CAN_BACK,this.canBack);
        bundle.putBoolean(PARAM_BOOLEAN_SIGN,this.sign);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // The string reads fall back to the current value when the key is missing or null, but
        // jumpStation has no fallback and becomes null when its key is absent.
        this.url=bundle.getString(PARAM_STRING_URL,this.url);
        this.title=bundle.getString(PARAM_STRING_TITLE,this.title);
        this.jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
        this.canBack=bundle.getBoolean(PARAM_BOOLEAN_CAN_BACK,this.canBack);
        this.sign=bundle.getBoolean(PARAM_BOOLEAN_SIGN,this.sign);
    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // Each read passes the current field value as the fallback argument, and jumpStation is
        // never taken from the URI.
        this.url=params.getString(PARAM_STRING_URL,this.url);
        this.title=params.getString(PARAM_STRING_TITLE,this.title);
        this.canBack=params.getBoolean(PARAM_BOOLEAN_CAN_BACK,this.canBack);
        this.sign=params.getBoolean(PARAM_BOOLEAN_SIGN,this.sign);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<WebStation>() {
        @Override
        public WebStation createFromParcel(Parcel source) {
            WebStation item = new WebStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public WebStation[] newArray(int size) {
            return new WebStation[size];
        }
    };






}

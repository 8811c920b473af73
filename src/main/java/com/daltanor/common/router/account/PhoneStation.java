/*
 * Carries an int type and the wechatAccessToken string for one navigation target, and copies both
 * to and from Bundles, URI parameters and Parcels after the BaseStation data. The setters return
 * this, so callers can chain them before the station is passed on.
 */
package com.daltanor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class PhoneStation extends BaseStation {

    public static final String PARAM_INT_TYPE = "type";
    public static final String PARAM_STRING_WECHAT_ACCESS_TOKEN = "wechatAccessToken";

    public int getType() {
        return type;
    }

    public String getWechatAccessToken() {
        return wechatAccessToken;
    }

    /**
     * Starts at 1, so a bundle or URI without the type key yields 1 when nothing else was set.
     */
    private int type = 1;

    private String wechatAccessToken;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putInt(PARAM_INT_TYPE, type);
        bundle.putString(PARAM_STRING_WECHAT_ACCESS_TOKEN, wechatAccessToken);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Both reads pass the current value as the fallback: with type set to 3 and a bundle that
        // has no type key, type stays 3, and a token key mapped to null also keeps the old token.
        type = bundle.getInt(PARAM_INT_TYPE, type);
        wechatAccessToken = bundle.getString(PARAM_STRING_WECHAT_ACCESS_TOKEN, wechatAccessToken);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // URI parameters use the same key names as the bundle, so one set of constants serves both
        // routes.
        type = params.getInt(PARAM_INT_TYPE, type);
        wechatAccessToken = params.getString(PARAM_STRING_WECHAT_ACCESS_TOKEN, wechatAccessToken);
    }

    public PhoneStation setType(int type) {
        this.type = type;
        return this;
    }

    public PhoneStation setWechatAccessToken(String wechatAccessToken) {
        this.wechatAccessToken = wechatAccessToken;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PhoneStation>() {
        @Override
        public PhoneStation createFromParcel(Parcel source) {
            PhoneStation target = new PhoneStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public PhoneStation[] newArray(int size) {
            return new PhoneStation[size];
        }
    };
}

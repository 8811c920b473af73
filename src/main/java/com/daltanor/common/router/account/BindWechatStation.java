/*
 * Carries an avatar and a nickname string as the payload of one navigation target, and moves them
 * through a Bundle, URI parameters or a Parcel. Each override lets BaseStation handle its own data
 * first and then adds or reads these two keys. CREATOR rebuilds instances from a Parcel through
 * the inherited setDataFromParcel.
 */
package com.daltanor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class BindWechatStation extends BaseStation {

    public static final String PARAM_STRING_AVATAR = "avatar";
    public static final String PARAM_STRING_NICKNAME = "nickname";

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    private String avatar;

    private String nickname;

    /**
     * Writes both strings under the public key constants that setDataFromBundle reads back, and a
     * null field is stored as a null entry.
     */
    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_AVATAR, avatar);
        bundle.putString(PARAM_STRING_NICKNAME, nickname);
    }

    public BindWechatStation setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Because the current value is the fallback, a missing key or a key mapped to null leaves
        // the field unchanged instead of clearing it.
        avatar = bundle.getString(PARAM_STRING_AVATAR, avatar);
        nickname = bundle.getString(PARAM_STRING_NICKNAME, nickname);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // The URI path reuses the bundle key names and also passes the current value as the
        // fallback argument.
        avatar = params.getString(PARAM_STRING_AVATAR, avatar);
        nickname = params.getString(PARAM_STRING_NICKNAME, nickname);
    }

    public BindWechatStation setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<BindWechatStation>() {
        @Override
        public BindWechatStation createFromParcel(Parcel source) {
            // Creates a blank instance first, because setDataFromParcel fills an existing object
            // in place.
            BindWechatStation target = new BindWechatStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public BindWechatStation[] newArray(int size) {
            return new BindWechatStation[size];
        }
    };
}

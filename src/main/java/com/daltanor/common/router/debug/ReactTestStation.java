/*
 * Route target that carries a single string app key on top of the base class state, reading it
 * from URI parameters or a Bundle and writing it back to a Bundle under the same key.
 */
package com.daltanor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ReactTestStation extends BaseStation {
    public static final String PARAM_STRING_APP_KEY="appKey";


    private String appKey;


    public String getAppKey() {
        return appKey;
    }

    public ReactTestStation setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }


    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_APP_KEY,this.appKey);

    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Passing the current value as the default means an absent key, or one mapped to null,
        // leaves appKey unchanged.
        this.appKey=bundle.getString(PARAM_STRING_APP_KEY,this.appKey);

    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        // Read after super so this field is set once base URI handling has run, with the current
        // value passed as the fallback argument.
        this.appKey=params.getString(PARAM_STRING_APP_KEY,this.appKey);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReactTestStation>() {
        @Override
        public ReactTestStation createFromParcel(Parcel source) {
            // Starts with no app key, and setDataFromParcel fills the instance before it is
            // returned.
            ReactTestStation item = new ReactTestStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public ReactTestStation[] newArray(int size) {
            return new ReactTestStation[size];
        }
    };






}

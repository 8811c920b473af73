/*
 * Route parameters carrying a model string, saved to and read from a Bundle, read from URI
 * parameters, and rebuilt from a Parcel by CREATOR. In each override the base class is handled
 * before the "model" key.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ResetStation extends BaseStation {

    public String model = "";

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("model", model);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Because the field's own value is the fallback, a missing or null entry leaves model at
        // "" on a new instance.
        model = bundle.getString("model", model);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        // The URI and bundle reads share the "model" key, so both sources fill the same field.
        model = uriParser.getString("model", model);
    }

    public static void readFromParcel(ResetStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public ResetStation createFromParcel(Parcel source) {
                    ResetStation instance = new ResetStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public ResetStation[] newArray(int size) {
                    return new ResetStation[size];
                }
            };
}

/*
 * Route parameters that wrap another Parcelable, kept in a Bundle under "jumpStation" and rebuilt
 * from a Parcel by CREATOR.
 */
package com.daltanor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class GuideStation extends BaseStation {

    public Parcelable jumpStation;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getParcelable takes no fallback, so a missing key sets jumpStation to null instead of
        // keeping its earlier value.
        jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        // Only the base class reads the URI, and jumpStation is left as it was, because no
        // Parcelable is taken from URI parameters here.
        super.setDataFromUri(uri, uriParser);
    }

    public static void readFromParcel(GuideStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public GuideStation createFromParcel(Parcel source) {
                    GuideStation instance = new GuideStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public GuideStation[] newArray(int size) {
                    return new GuideStation[size];
                }
            };
}

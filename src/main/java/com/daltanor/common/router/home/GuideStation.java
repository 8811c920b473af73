package com.daltanor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import uriparams.UriParams;

public class GuideStation extends BaseStation {

    /**
     * jumpStation can hold any Parcelable and is null unless one is set or restored.
     */
    public Parcelable jumpStation;

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // With no default given, a missing "jumpStation" entry sets the field to null.
        jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public void readFromUri(Uri uri, UriParams uriParser) {
        // jumpStation is not read from URIs, because only the bundle carries it.
        super.readFromUri(uri, uriParser);
    }

    public static void readFromParcel(GuideStation instance, Parcel parcel) {
        instance.readFieldsFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public GuideStation createFromParcel(Parcel source) {
                    // The instance is constructed, then its fields are read from the parcel.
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

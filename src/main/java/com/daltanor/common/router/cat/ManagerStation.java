/*
 * Route parameters carrying a group id across a Bundle, URI parameters and a Parcel. CREATOR
 * builds a blank instance and lets the inherited parcel reader fill it. Every override calls the
 * base class before handling "groupId".
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ManagerStation extends BaseStation {

    public long groupId=0;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong("groupId",groupId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Bundle.getLong returns the fallback when the key is missing, so an absent id keeps the
        // current value, 0 by default.
        groupId=bundle.getLong("groupId",groupId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        // The URI read uses the same "groupId" key as the bundle, so both sources fill the same
        // field.
        groupId=uriParser.getLong("groupId",groupId);
    }

    public static void readFromParcel(ManagerStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public ManagerStation createFromParcel(Parcel source) {
                    ManagerStation instance = new ManagerStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public ManagerStation[] newArray(int size) {
                    return new ManagerStation[size];
                }
            };
}

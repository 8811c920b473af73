/*
 * Route parameters carrying one group id, which the station writes to a Bundle, reads back from a
 * Bundle or URI parameters, and restores from a Parcel through CREATOR. Each override calls the
 * base class first and then handles its own "groupId" key, so base fields are processed before
 * groupId.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class AddStation extends BaseStation {

    /**
     * Stays 0 when no source supplies a value, because both reads pass the current value as the
     * fallback.
     */
    public long groupId=0;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong("groupId",groupId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        groupId=bundle.getLong("groupId",groupId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        groupId=uriParser.getLong("groupId",groupId);
    }

    public static void readFromParcel(AddStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public AddStation createFromParcel(Parcel source) {
                    AddStation instance = new AddStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public AddStation[] newArray(int size) {
                    return new AddStation[size];
                }
            };
}

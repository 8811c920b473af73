/*
 * Route parameters with cat, log and group ids, a weight and a boolean flag, moved between a
 * Bundle, URI parameters and a Parcel. Each override handles the base class first, then the five
 * fields in the same order under matching keys.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class SettingsStation extends BaseStation {

    public long catId=0;
    public long logId=0;
    public int weight=0;
    public long groupId=0;
    /**
     * Stored under "type", not under "typeFlag". All three places that touch this flag use that
     * key, and changing it in only one of them would drop the value on a round trip.
     */
    public boolean typeFlag=false;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong("catId",catId);
        bundle.putLong("logId",logId);
        bundle.putInt("weight",weight);
        bundle.putLong("groupId",groupId);
        bundle.putBoolean("type",typeFlag);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Every getter takes the field's current value as its fallback, so an absent key leaves 0
        // or false from the initializers. For example, a bundle holding only "weight" changes just
        // weight.
        catId=bundle.getLong("catId",catId);
        logId=bundle.getLong("logId",logId);
        weight=bundle.getInt("weight",weight);
        groupId=bundle.getLong("groupId",groupId);
        typeFlag=bundle.getBoolean("type",typeFlag);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        catId=uriParser.getLong("catId",catId);
        logId=uriParser.getLong("logId",logId);
        weight=uriParser.getInt("weight",weight);
        groupId=uriParser.getLong("groupId",groupId);
        typeFlag=uriParser.getBoolean("type",typeFlag);
    }

    public static void readFromParcel(SettingsStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public SettingsStation createFromParcel(Parcel source) {
                    SettingsStation instance = new SettingsStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public SettingsStation[] newArray(int size) {
                    return new SettingsStation[size];
                }
            };
}

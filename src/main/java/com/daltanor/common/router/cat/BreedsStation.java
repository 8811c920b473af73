/*
 * Route parameters for a breed, an id and a name, which are copied to and from a Bundle, read from
 * URI parameters and rebuilt from a Parcel by CREATOR. Each override lets the base class handle
 * its part before touching the two fields.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class BreedsStation extends BaseStation {

    public int breedId = 0;
    public String name = "";

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // The id is stored under "bid", not under its field name. The save, the bundle read and
        // the URI read must all use this key, or the value is lost on a round trip.
        bundle.putInt("bid", breedId);
        bundle.putString("name", name);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A missing key leaves the current value, which is 0 and "" on a new instance.
        breedId = bundle.getInt("bid", breedId);
        name = bundle.getString("name", name);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        breedId = uriParser.getInt("bid", breedId);
        name = uriParser.getString("name", name);
    }

    public static void readFromParcel(BreedsStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public BreedsStation createFromParcel(Parcel source) {
                    BreedsStation instance = new BreedsStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public BreedsStation[] newArray(int size) {
                    return new BreedsStation[size];
                }
            };
}

package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import params.ParamReader;

public class BreedsStation extends BaseStation {

    public int breedId = 0;
    public String name = "";

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        // The field is stored under the short key "bid", not "breedId"; the bundle and the URI
        // must both use "bid".
        bundle.putInt("bid", breedId);
        bundle.putString("name", name);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        breedId = bundle.getInt("bid", breedId);
        // The current name is the fallback, so a missing key keeps "" or the last value.
        name = bundle.getString("name", name);
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
        // A URI gives the breed as "bid" too; an absent parameter leaves breedId unchanged.
        breedId = paramReader.getInt("bid", breedId);
        name = paramReader.getString("name", name);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BreedsStation createFromParcel(Parcel source) {
            BreedsStation station = new BreedsStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public BreedsStation[] newArray(int size) {
            return new BreedsStation[size];
        }
    };
}

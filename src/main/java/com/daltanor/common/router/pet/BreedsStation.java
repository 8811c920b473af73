/*
 * Carries a breed id and a name, with the id stored under the short key "bid" rather than under
 * its field name. Both values are written to a Bundle and read back from a Bundle or from URI
 * parameters. Each read falls back to the field's current value.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class BreedsStation extends BaseStation {

    public int breedId = 0;
    /**
     * Starts as an empty string, and Bundle.getString returns this fallback when the key is
     * missing or maps to null, so a Bundle restore never leaves it null.
     */
    public String name = "";

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // The key "bid" must match both readers below, and changing it on one side only would lose
        // the id on restore.
        bundle.putInt("bid", breedId);
        bundle.putString("name", name);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        breedId = bundle.getInt("bid", breedId);
        name = bundle.getString("name", name);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        breedId = paramReader.getInt("bid", breedId);
        name = paramReader.getString("name", name);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BreedsStation createFromParcel(Parcel source) {
            BreedsStation station = new BreedsStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public BreedsStation[] newArray(int size) {
            return new BreedsStation[size];
        }
    };
}

/*
 * Carries one integer type value, saved to a Bundle under "type" and read back from a Bundle or
 * from a URI parameter of that name.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class WeightStation extends BaseStation {

    /**
     * Defaults to 0, and a Bundle restore without "type" keeps the current value because that
     * value is passed as the fallback.
     */
    public int type;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putInt("type", type);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        type = bundle.getInt("type", type);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        type = paramReader.getInt("type", type);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public WeightStation createFromParcel(Parcel source) {
            // Constructed empty, then filled in by the inherited setDataFromParcel.
            WeightStation station = new WeightStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public WeightStation[] newArray(int size) {
            return new WeightStation[size];
        }
    };
}

package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import params.ParamReader;

public class WeightStation extends BaseStation {

    /**
     * An int type starting at 0; SettingsStation uses the same key for a boolean.
     */
    public int type;

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putInt("type", type);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Missing "type" keeps the current value.
        type = bundle.getInt("type", type);
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
        // An absent URI parameter leaves type unchanged.
        type = paramReader.getInt("type", type);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public WeightStation createFromParcel(Parcel source) {
            WeightStation station = new WeightStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public WeightStation[] newArray(int size) {
            return new WeightStation[size];
        }
    };
}

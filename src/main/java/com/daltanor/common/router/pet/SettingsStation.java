/*
 * Groups five values for one route: cat id, log id, weight, group id and a boolean type.
 * saveDataToBundle writes each value under a key equal to its field name, and both readers use the
 * same keys, each with the current field as fallback. A new field needs a matching key in all
 * three methods, or it will be saved but never restored, or the other way round.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class SettingsStation extends BaseStation {

    public long catId = 0L;
    public long logId = 0L;
    /**
     * Read with getInt, so a Bundle that holds a different type under "weight" yields the
     * fallback, which is the current value.
     */
    public int weight = 0;
    public long groupId = 0L;
    /**
     * A boolean here, while WeightStation keeps an int under the same key "type", so the two keys
     * don't share a type.
     */
    public boolean type = false;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong("catId", catId);
        bundle.putLong("logId", logId);
        bundle.putInt("weight", weight);
        bundle.putLong("groupId", groupId);
        bundle.putBoolean("type", type);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        catId = bundle.getLong("catId", catId);
        logId = bundle.getLong("logId", logId);
        weight = bundle.getInt("weight", weight);
        groupId = bundle.getLong("groupId", groupId);
        // The last of five reads, and each one falls back to its field's current value, so a
        // partly filled Bundle only updates the keys it contains.
        type = bundle.getBoolean("type", type);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        catId = paramReader.getLong("catId", catId);
        logId = paramReader.getLong("logId", logId);
        weight = paramReader.getInt("weight", weight);
        groupId = paramReader.getLong("groupId", groupId);
        type = paramReader.getBoolean("type", type);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SettingsStation createFromParcel(Parcel source) {
            SettingsStation station = new SettingsStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public SettingsStation[] newArray(int size) {
            return new SettingsStation[size];
        }
    };
}

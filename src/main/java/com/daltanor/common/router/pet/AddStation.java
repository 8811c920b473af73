/*
 * Carries a single group id for the add-pet route, which can be read from a Bundle or from a URI
 * parameter named "groupId". Each reader passes the current value as its fallback, so a Bundle
 * without the key leaves the id at 0 or at the value set earlier.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

/**
 * 添加宠物
 */
public class AddStation extends BaseStation {
    public long groupId = 0L;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong("groupId", groupId);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        groupId = bundle.getLong("groupId", groupId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        groupId = paramReader.getLong("groupId", groupId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AddStation createFromParcel(Parcel source) {
            // An empty station is created first, and the inherited setDataFromParcel then fills in
            // its fields.
            AddStation station = new AddStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public AddStation[] newArray(int size) {
            return new AddStation[size];
        }
    };
}

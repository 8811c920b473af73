/*
 * Carries a group id for the pet-management route. It is saved to a Bundle under "groupId" and
 * read back from a Bundle or from a URI parameter of the same name, and each read uses the current
 * value as fallback.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

/**
 * 管理宠物
 */
public class ManagerStation extends BaseStation {

    /**
     * Stays 0 until a caller or a reader supplies a value, and a Bundle lacking the key leaves it
     * unchanged.
     */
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
        // Runs after the BaseStation step and reads only "groupId".
        groupId = paramReader.getLong("groupId", groupId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ManagerStation createFromParcel(Parcel source) {
            ManagerStation station = new ManagerStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public ManagerStation[] newArray(int size) {
            return new ManagerStation[size];
        }
    };
}

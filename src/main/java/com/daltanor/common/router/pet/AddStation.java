package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import params.ParamReader;

/**
 * 添加宠物
 */
public class AddStation extends BaseStation {
    /**
     * 0 is what remains when neither the bundle nor the URI supplies "groupId".
     */
    public long groupId = 0L;

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putLong("groupId", groupId);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The current groupId is the default, so a missing key keeps it instead of zeroing it.
        groupId = bundle.getLong("groupId", groupId);
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
        // The URI parameter has the same name "groupId" as the bundle key.
        groupId = paramReader.getLong("groupId", groupId);
    }

    /**
     * Parcel reading is inherited from BaseStation; groupId is not read in this creator.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AddStation createFromParcel(Parcel source) {
            AddStation station = new AddStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public AddStation[] newArray(int size) {
            return new AddStation[size];
        }
    };
}

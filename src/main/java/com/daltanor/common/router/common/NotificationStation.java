/*
 * Wraps an optional Parcelable jumpStation together with the BaseStation data so that it can be
 * carried in a Bundle or Parcel. setJumpStation returns this for chaining, and the URI route loads
 * only base data, leaving jumpStation untouched.
 */
package com.daltanor.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class NotificationStation extends BaseStation {

    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    private Parcelable jumpStation;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Stored under the key jumpStation, which setDataFromBundle reads with no fallback, so an
        // absent key clears the field to null.
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
    }

    public NotificationStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<NotificationStation>() {
        @Override
        public NotificationStation createFromParcel(Parcel source) {
            // Built empty, then filled in place by the inherited setDataFromParcel.
            NotificationStation target = new NotificationStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public NotificationStation[] newArray(int size) {
            return new NotificationStation[size];
        }
    };
}

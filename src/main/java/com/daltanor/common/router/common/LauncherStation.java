/*
 * Carries an optional Parcelable jumpStation with the BaseStation data. The save and bundle-load
 * overrides each call super first and then handle the one extra key, so base keys and jumpStation
 * share one Bundle. URI loading adds nothing beyond the base class.
 */
package com.daltanor.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class LauncherStation extends BaseStation {

    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    private Parcelable jumpStation;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Reading back without a fallback means that a bundle saved with no jumpStation, or one
        // lacking the key, gives null.
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
    }

    public LauncherStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<LauncherStation>() {
        @Override
        public LauncherStation createFromParcel(Parcel source) {
            LauncherStation target = new LauncherStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public LauncherStation[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as Parcelable.Creator expects.
            return new LauncherStation[size];
        }
    };
}

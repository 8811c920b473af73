/*
 * Holds one Parcelable jumpStation besides the BaseStation data and writes it to and reads it from
 * Bundles. Restoring from a Parcel goes through CREATOR and the inherited setDataFromParcel.
 */
package com.daltanor.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class GuideStation extends BaseStation {

    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    private Parcelable jumpStation;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // putParcelable accepts null, so an unset jumpStation is stored as a null entry and read
        // back as null.
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // With no fallback, a bundle lacking the key clears jumpStation to null.
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // Only base data comes from the URI, and jumpStation is left unchanged.
        super.setDataFromUri(uri, params);
    }

    public GuideStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<GuideStation>() {
        @Override
        public GuideStation createFromParcel(Parcel source) {
            // The new instance has jumpStation null until setDataFromParcel runs on it.
            GuideStation target = new GuideStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public GuideStation[] newArray(int size) {
            return new GuideStation[size];
        }
    };
}

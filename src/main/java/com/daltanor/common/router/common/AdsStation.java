/*
 * Carries a debug flag and an optional Parcelable jumpStation for one navigation target. Both
 * travel through Bundles and Parcels, but URI parameters can set only debug, so jumpStation comes
 * from setJumpStation or a bundle.
 */
package com.daltanor.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class AdsStation extends BaseStation {

    public static final String PARAM_BOOLEAN_DEBUG = "debug";
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";

    public boolean getDebug() {
        return debug;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    /**
     * Defaults to false, which is also the result of a bundle or URI without the debug key when
     * nothing was set.
     */
    private boolean debug;

    private Parcelable jumpStation;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putBoolean(PARAM_BOOLEAN_DEBUG, debug);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // debug keeps its current value when the key is absent, but jumpStation has no fallback
        // and becomes null.
        debug = bundle.getBoolean(PARAM_BOOLEAN_DEBUG, debug);
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // Only debug is read from the URI, and jumpStation stays as previously set.
        debug = params.getBoolean(PARAM_BOOLEAN_DEBUG, debug);
    }

    public AdsStation setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AdsStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AdsStation>() {
        @Override
        public AdsStation createFromParcel(Parcel source) {
            // Built empty, then filled in place by the inherited setDataFromParcel.
            AdsStation target = new AdsStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public AdsStation[] newArray(int size) {
            return new AdsStation[size];
        }
    };
}

/*
 * Holds one Parcelable, jumpStation, alongside the BaseStation data and moves it through Bundles
 * and Parcels. The URI path adds nothing of its own, so a station built from a URI keeps whatever
 * jumpStation it already had.
 */
package com.daltanor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class LoginStation extends BaseStation {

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
        // getParcelable takes no fallback here, so a bundle without the key sets jumpStation to
        // null rather than keeping the old value.
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        // Only the base class reads URI parameters, and jumpStation is left as it was.
        super.setDataFromUri(uri, params);
    }

    public LoginStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<LoginStation>() {
        @Override
        public LoginStation createFromParcel(Parcel source) {
            LoginStation target = new LoginStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public LoginStation[] newArray(int size) {
            return new LoginStation[size];
        }
    };
}

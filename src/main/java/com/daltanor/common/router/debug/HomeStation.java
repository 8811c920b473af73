/*
 * Route target that carries one optional nested Parcelable, the jump station, alongside the base
 * class state. Its data moves through Bundles and, via CREATOR, Parcels, and URI input adds
 * nothing beyond what the base class reads.
 */
package com.daltanor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class HomeStation extends BaseStation {
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";


    /**
     * Set only by the setter or by a Bundle restore, never from URI parameters, and null when
     * unset.
     */
    private Parcelable jumpStation;

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    public HomeStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, this.jumpStation);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getParcelable is called without a default, so a bundle lacking the key resets the field
        // to null even if a value was set before.
        this.jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            // Built with the no-arg constructor, so the field is null until setDataFromParcel
            // fills the instance.
            HomeStation item = new HomeStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

}

package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.io.Serializable;

import params.ParamReader;

public class InfoStation extends BaseStation {

    /**
     * The pet object is carried only by bundle; parseUri adds no parameter of its own, so by URI
     * it stays null.
     */
    public Serializable pet;

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putSerializable("pet", pet);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // An absent "pet" key sets the field to null.
        pet = bundle.getSerializable("pet");
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
    }

    /**
     * readFromParcel of BaseStation is the only restore step; pet is not read here.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public InfoStation createFromParcel(Parcel source) {
            InfoStation station = new InfoStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public InfoStation[] newArray(int size) {
            return new InfoStation[size];
        }
    };
}

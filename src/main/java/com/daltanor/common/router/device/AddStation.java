/*
 * Route target that carries one model string in addition to the base class state. The string moves
 * between URI parameters, Bundles and, through CREATOR, Parcels.
 */
package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class AddStation extends BaseStation {
    public static final String PARAM_STRING_MODEL="model";




    /**
     * Null until it is set by the setter, a Bundle or URI parameters.
     */
    private String model;


    public String getModel() {
        return model;
    }

    public AddStation setModel(String model) {
        this.model = model;
        return this;
    }



    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_MODEL,this.model);

    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Passing model as the default keeps the current value if the bundle has no model key or
        // maps it to null.
        this.model=bundle.getString(PARAM_STRING_MODEL,this.model);

    }

    @Override
    public void setDataFromUri(Uri uri,UriParams params) {
        super.setDataFromUri(uri, params);

        this.model=params.getString(PARAM_STRING_MODEL,this.model);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AddStation>() {
        @Override
        public AddStation createFromParcel(Parcel source) {
            // Starts with a null model, and setDataFromParcel fills the new instance before it is
            // returned.
            AddStation item = new AddStation();
            item.setDataFromParcel(source);
            return item;
        }

        @Override
        public AddStation[] newArray(int size) {
            return new AddStation[size];
        }
    };






}

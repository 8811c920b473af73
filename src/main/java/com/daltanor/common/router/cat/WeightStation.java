/*
 * Route parameters with one int type, moved through a Bundle, URI parameters and a Parcel, with
 * base-class data handled first in each override. CREATOR gives Android the means to build single
 * instances and typed arrays.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class WeightStation extends BaseStation {

    /**
     * Has no initializer, so it defaults to 0 under Java rules. Reads keep that value when "type"
     * is absent.
     */
    public int type;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putInt("type", type);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        type = bundle.getInt("type", type);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        type = uriParser.getInt("type", type);
    }

    public static void readFromParcel(WeightStation instance, Parcel parcel) {
        // CREATOR uses this to fill a freshly constructed instance from the parcel through the
        // inherited setDataFromParcel.
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public WeightStation createFromParcel(Parcel source) {
                    WeightStation instance = new WeightStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public WeightStation[] newArray(int size) {
                    return new WeightStation[size];
                }
            };
}

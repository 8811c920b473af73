/*
 * Carries a catInfo string and an integer index together. Both are saved to a Bundle and restored
 * from a Bundle or from URI parameters under the same keys, "catInfo" and "index". Each read
 * passes the current field as its fallback, so absent keys keep earlier values.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ChartStation extends BaseStation {

    /**
     * Null until set, and because the Bundle read falls back to the current value, a Bundle
     * without "catInfo" keeps it null.
     */
    public String catInfo;
    /**
     * Defaults to 0 when no Bundle or URI value is given.
     */
    public int index;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("catInfo", catInfo);
        bundle.putInt("index", index);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        catInfo = bundle.getString("catInfo", catInfo);
        index = bundle.getInt("index", index);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        catInfo = paramReader.getString("catInfo", catInfo);
        index = paramReader.getInt("index", index);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ChartStation createFromParcel(Parcel source) {
            ChartStation station = new ChartStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public ChartStation[] newArray(int size) {
            return new ChartStation[size];
        }
    };
}

/*
 * Route parameters with a cat info string and an index, which are copied to a Bundle, read back
 * from a Bundle or URI parameters, and rebuilt from a Parcel by CREATOR. Each override runs the
 * base-class step before its own keys.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class ChartStation extends BaseStation {

    /**
     * Has no initializer, so it is null until set. Saving it while null writes a null entry, and
     * reading a missing key keeps null.
     */
    public String catInfo;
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
        // Falls back to the current index, 0 on a new instance, when "index" is absent.
        index = bundle.getInt("index", index);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        catInfo = uriParser.getString("catInfo", catInfo);
        index = uriParser.getInt("index", index);
    }

    public static void readFromParcel(ChartStation instance, Parcel parcel) {
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public ChartStation createFromParcel(Parcel source) {
                    ChartStation instance = new ChartStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public ChartStation[] newArray(int size) {
                    return new ChartStation[size];
                }
            };
}

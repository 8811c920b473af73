package com.daltanor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import uriparams.UriParams;

public class ResetStation extends BaseStation {

    public String model = "";

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // The key "model" is shared by the writer and both readers.
        bundle.putString("model", model);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // Without a "model" entry, model keeps its default, an empty string.
        model = bundle.getString("model", model);
    }

    @Override
    public void readFromUri(Uri uri, UriParams uriParser) {
        super.readFromUri(uri, uriParser);
        // A URI lacking "model" leaves the earlier value in place.
        model = uriParser.getString("model", model);
    }

    public static void readFromParcel(ResetStation instance, Parcel parcel) {
        instance.readFieldsFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public ResetStation createFromParcel(Parcel source) {
                    // The instance starts from defaults before its fields are read from the
                    // parcel.
                    ResetStation instance = new ResetStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public ResetStation[] newArray(int size) {
                    return new ResetStation[size];
                }
            };
}

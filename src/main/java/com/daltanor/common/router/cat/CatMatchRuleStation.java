package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import uriparams.UriParams;

public class CatMatchRuleStation extends BaseStation {

    public String rule = "";

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // Writing, bundle reading and URI reading all share the key "rule", so renaming it in one
        // place breaks the round trip.
        bundle.putString("rule", rule);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // With no "rule" entry, the field keeps its default, an empty string.
        rule = bundle.getString("rule", rule);
    }

    @Override
    public void readFromUri(Uri uri, UriParams uriParser) {
        super.readFromUri(uri, uriParser);
        rule = uriParser.getString("rule", rule);
    }

    public static void readFromParcel(CatMatchRuleStation instance, Parcel parcel) {
        instance.readFieldsFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public CatMatchRuleStation createFromParcel(Parcel source) {
                    // A fresh instance takes its defaults, then reads the parcel fields into
                    // itself.
                    CatMatchRuleStation instance = new CatMatchRuleStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public CatMatchRuleStation[] newArray(int size) {
                    return new CatMatchRuleStation[size];
                }
            };
}

/*
 * Route parameters holding one rule string that moves through a Bundle, URI parameters and a
 * Parcel. Each override saves or restores base-class data first, then the rule under the key
 * "rule".
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class CatMatchRuleStation extends BaseStation {

    public String rule = "";

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("rule", rule);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Bundle.getString returns the fallback when the key is absent or maps to null, so rule
        // keeps its earlier value, which is "" on a fresh instance.
        rule = bundle.getString("rule", rule);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        rule = uriParser.getString("rule", rule);
    }

    public static void readFromParcel(CatMatchRuleStation instance, Parcel parcel) {
        // Fills a new instance through the inherited setDataFromParcel. CREATOR calls this right
        // after the no-argument constructor.
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public CatMatchRuleStation createFromParcel(Parcel source) {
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

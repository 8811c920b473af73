/*
 * Carries one rule string between screens, stored in a Bundle under "rule" and also readable from
 * a URI parameter of the same name. Each read passes the current field as its fallback.
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class CatMatchRuleStation extends BaseStation {

    /**
     * Empty by default, and Bundle.getString falls back to the current value when the key is
     * absent or null, so a Bundle restore keeps it non-null.
     */
    public String rule = "";

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("rule", rule);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        rule = bundle.getString("rule", rule);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        // Runs after the BaseStation step and reads only "rule", with the current value as
        // fallback.
        rule = paramReader.getString("rule", rule);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CatMatchRuleStation createFromParcel(Parcel source) {
            CatMatchRuleStation station = new CatMatchRuleStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public CatMatchRuleStation[] newArray(int size) {
            return new CatMatchRuleStation[size];
        }
    };
}

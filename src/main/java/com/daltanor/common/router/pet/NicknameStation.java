/*
 * Carries one nickname string, which is written to a Bundle and read back from a Bundle or from a
 * URI parameter, each time under the key "nickname".
 */
package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class NicknameStation extends BaseStation {

    /**
     * Null by default, and since the Bundle read uses the current value as fallback, a Bundle
     * lacking the key leaves it null.
     */
    public String nickname;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("nickname", nickname);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        nickname = bundle.getString("nickname", nickname);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        nickname = paramReader.getString("nickname", nickname);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NicknameStation createFromParcel(Parcel source) {
            // An empty station is built first, and the inherited setDataFromParcel then populates
            // it.
            NicknameStation station = new NicknameStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public NicknameStation[] newArray(int size) {
            return new NicknameStation[size];
        }
    };
}

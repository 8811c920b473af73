/*
 * Route parameters holding one nickname, passed through a Bundle, URI parameters and a Parcel.
 * Each override defers to the base class first and then handles the "nickname" key.
 */
package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class NicknameStation extends BaseStation {

    /**
     * Starts as null. When no source has a value, every read keeps null, and a save writes a null
     * entry.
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
    public void setDataFromUri(Uri uri, UriParams uriParser) {
        super.setDataFromUri(uri, uriParser);
        nickname = uriParser.getString("nickname", nickname);
    }

    public static void readFromParcel(NicknameStation instance, Parcel parcel) {
        // Delegates to the inherited setDataFromParcel, on an instance that CREATOR has just built
        // with its field defaults.
        instance.setDataFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public NicknameStation createFromParcel(Parcel source) {
                    NicknameStation instance = new NicknameStation();
                    readFromParcel(instance, source);
                    return instance;
                }

                @Override
                public NicknameStation[] newArray(int size) {
                    return new NicknameStation[size];
                }
            };
}

package com.daltanor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import uriparams.UriParams;

public class NicknameStation extends BaseStation {

    /**
     * nickname has no initial value, so it is null unless a bundle or URI provides it.
     */
    public String nickname;

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // The "nickname" key is shared by the writer and both readers.
        bundle.putString("nickname", nickname);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        nickname = bundle.getString("nickname", nickname);
    }

    @Override
    public void readFromUri(Uri uri, UriParams uriParser) {
        super.readFromUri(uri, uriParser);
        nickname = uriParser.getString("nickname", nickname);
    }

    public static void readFromParcel(NicknameStation instance, Parcel parcel) {
        instance.readFieldsFromParcel(parcel);
    }

    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                @Override
                public NicknameStation createFromParcel(Parcel source) {
                    // The instance is constructed with defaults, then filled from the parcel.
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

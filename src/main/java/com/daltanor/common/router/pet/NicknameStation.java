package com.daltanor.common.router.pet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import params.ParamReader;

public class NicknameStation extends BaseStation {

    /**
     * No initializer: the nickname stays null unless a bundle or URI supplies it.
     */
    public String nickname;

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("nickname", nickname);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The current nickname is the fallback, so a missing key keeps it.
        nickname = bundle.getString("nickname", nickname);
    }

    @Override
    public void parseUri(Uri uri, ParamReader paramReader) {
        super.parseUri(uri, paramReader);
        // An absent URI parameter leaves the nickname as it was.
        nickname = paramReader.getString("nickname", nickname);
    }

    /**
     * Only base fields come back from a parcel through readFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NicknameStation createFromParcel(Parcel source) {
            NicknameStation station = new NicknameStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public NicknameStation[] newArray(int size) {
            return new NicknameStation[size];
        }
    };
}

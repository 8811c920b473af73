/*
 * Carries a list of image strings and an int position for one navigation target, and copies both
 * through Bundles, URI parameters and Parcels after the BaseStation data. The setter and getter
 * pass the list reference itself, so changes the caller makes after setImages show up in the
 * station.
 */
package com.daltanor.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import java.util.ArrayList;

import unnamed.UriParams;

public class PreviewStation extends BaseStation {

    public static final String PARAM_INT_POSITION = "position";
    public static final String PARAM_STRINGARRAYLIST_IMAGES = "images";

    public int getPosition() {
        return position;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Starts at 0 and is stored as given, without any comparison to the size of images.
     */
    private int position;

    private ArrayList<String> images;

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putStringArrayList(PARAM_STRINGARRAYLIST_IMAGES, images);
        bundle.putInt(PARAM_INT_POSITION, position);
    }

    public PreviewStation setImages(ArrayList<String> images) {
        this.images = images;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // The list has no fallback and becomes null when its key is missing, while position keeps
        // its current value, so a bundle holding only position 2 yields images null and position
        // 2.
        images = bundle.getStringArrayList(PARAM_STRINGARRAYLIST_IMAGES);
        position = bundle.getInt(PARAM_INT_POSITION, position);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams params) {
        super.setDataFromUri(uri, params);
        // Unlike the bundle path, the URI read passes the current list as its fallback argument.
        images = params.getStringArrayList(PARAM_STRINGARRAYLIST_IMAGES, images);
        position = params.getInt(PARAM_INT_POSITION, position);
    }

    public PreviewStation setPosition(int position) {
        this.position = position;
        return this;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PreviewStation>() {
        @Override
        public PreviewStation createFromParcel(Parcel source) {
            PreviewStation target = new PreviewStation();
            target.setDataFromParcel(source);
            return target;
        }

        @Override
        public PreviewStation[] newArray(int size) {
            return new PreviewStation[size];
        }
    };
}

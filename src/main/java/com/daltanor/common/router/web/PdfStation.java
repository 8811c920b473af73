/*
 * Route target for a PDF page carrying three strings: a web address (fileUri), a local asset path
 * (fileAsset) and a title. They are written to and read from a Bundle under the keys "title",
 * "fileAsset" and "fileUri", and read from Uri parameters under the same names, each time after
 * the base class handles its own data. Unparcelling goes through CREATOR, which builds an empty
 * station and hands the Parcel to the base class's setDataFromParcel.
 */
package com.daltanor.common.router.web;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltanor.common.router.BaseStation;

import unnamed.UriParams;

public class PdfStation extends BaseStation {

    //h5地址
    public String fileUri;
    //本地资源地址
    public String fileAsset;
    //标题
    public String title;

    /**
     * Builds a blank station first, so any field the base parcel reader leaves alone keeps its
     * null default.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PdfStation createFromParcel(Parcel in) {
            PdfStation pdfStation = new PdfStation();
            readFromParcel(pdfStation, in);
            return pdfStation;
        }

        @Override
        public PdfStation[] newArray(int size) {
            return new PdfStation[size];
        }
    };


    public static void readFromParcel(PdfStation station, Parcel parcel) {
        station.setDataFromParcel(parcel);
    }

    public String getFileAsset() {
        return fileAsset;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters return this so calls can be chained; fileUri has no setter and is filled through the
     * field, a Bundle or a Uri.
     */
    public PdfStation setFileAsset(String fileAsset) {
        this.fileAsset = fileAsset;
        return this;
    }

    public PdfStation setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString("title", title);
        bundle.putString("fileAsset", fileAsset);
        bundle.putString("fileUri", fileUri);
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // The current value is the default, so a missing key leaves that field unchanged: a Bundle
        // holding only "title" keeps the existing fileAsset and fileUri.
        title = bundle.getString("title", title);
        fileAsset = bundle.getString("fileAsset", fileAsset);
        fileUri = bundle.getString("fileUri", fileUri);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams paramReader) {
        super.setDataFromUri(uri, paramReader);
        title = paramReader.getString("title", title);
        fileAsset = paramReader.getString("fileAsset", fileAsset);
        fileUri = paramReader.getString("fileUri", fileUri);
    }

}

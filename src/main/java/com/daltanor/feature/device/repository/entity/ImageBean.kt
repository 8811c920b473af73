/*
 * Carries an image URL and MIME type across Android Parcel boundaries.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class ImageBean(val url: String, val mime: String) : Parcelable{

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ImageBean> = Creator()
    }

    class Creator : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(source: Parcel): ImageBean {
            // Reads url then mime, the same order writeToParcel writes them; the !! throws if
            // either string is null.
            return ImageBean(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageBean?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(mime)
    }



}

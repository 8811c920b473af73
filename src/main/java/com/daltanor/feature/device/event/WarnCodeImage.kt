/*
 * Holds an image URL and MIME string for a warning code and makes it Parcelable, writing and
 * reading both strings in the same order.
 */
package com.daltanor.feature.device.event

import android.os.Parcel
import android.os.Parcelable

data class WarnCodeImage(
    val url: String,
    val mime: String
) : Parcelable {
    /** 负责 Parcel Parcelable.Creator的完整实现 */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarnCodeImage> = Creator()
    }

    class Creator : Parcelable.Creator<WarnCodeImage> {
        /**
         * Reads url then mime to mirror writeToParcel; a null string read back throws through the
         * !! operator.
         */
        override fun createFromParcel(parcel: Parcel) = WarnCodeImage(
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<WarnCodeImage>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(mime)
    }
}

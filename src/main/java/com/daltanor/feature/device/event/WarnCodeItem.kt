/*
 * Carries a warning code's code, title, description and optional image through a Parcel.
 * writeToParcel and Creator must agree on field order and on the int flag placed before the image.
 */
package com.daltanor.feature.device.event

import android.os.Parcel
import android.os.Parcelable

data class WarnCodeItem(
    val code: String,
    val title: String,
    val desc: String,
    val image: WarnCodeImage?
) : Parcelable {
    /** 负责 Parcel Parcelable.Creator的完整实现 */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarnCodeItem> = Creator()
    }

    class Creator : Parcelable.Creator<WarnCodeItem> {
        override fun createFromParcel(parcel: Parcel) = WarnCodeItem(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().takeIf { it != 0 }?.let { WarnCodeImage.CREATOR.createFromParcel(parcel) }
        )
        override fun newArray(size: Int) = arrayOfNulls<WarnCodeItem>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(title)
        dest.writeString(desc)
        // Writes 1 then the image, or just 0, so a null image adds one int.
        if (image != null) {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }
}

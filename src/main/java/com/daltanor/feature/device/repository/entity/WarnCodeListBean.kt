/*
 * Parcelable alarm-code entry holding a code, title, description and image so it can pass between
 * Android components.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class WarnCodeListBean(
    val code: String,//告警码
    val title: String,//标题
    val desc: String,//说明
    val image: ImageBean,//图片
) :
    Parcelable {
    /**
     * Reads fields in writeToParcel's order; a null string throws at !!, and the image is read
     * inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ImageBean.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(desc)
        // Writes the image's fields straight into this parcel, which ImageBean.CREATOR reads back
        // at the same position.
        image.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WarnCodeListBean> {
        override fun createFromParcel(parcel: Parcel): WarnCodeListBean {
            return WarnCodeListBean(parcel)
        }

        override fun newArray(size: Int): Array<WarnCodeListBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a message, a code and a DataBean payload for passing through a Parcel, in the order msg,
 * then code, then the DataBean's own fields written inline.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class WaterDeviceEntity(
    val msg: String,
    val code: Int,
    val data: DataBean
) : Parcelable {
    /**
     * readString()!! throws if msg comes back null. The payload is read straight through
     * DataBean's CREATOR with no null flag before it, so data must always be present.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        DataBean.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        parcel.writeInt(code)
        // Writes the nested bean inline with no marker, which matches the constructor's direct
        // createFromParcel call.
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaterDeviceEntity> = object : Parcelable.Creator<WaterDeviceEntity> {
            override fun createFromParcel(parcel: Parcel): WaterDeviceEntity {
                return WaterDeviceEntity(parcel)
            }

            override fun newArray(size: Int): Array<WaterDeviceEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}

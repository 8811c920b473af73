/*
 * Pairs a date string with an ntuValue string for passing through a Parcel, written and read in
 * the order date, then ntuValue.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class WaterQualityBean(
    val date: String,
    val ntuValue: String
) : Parcelable {
    /**
     * Both reads use !!, so a null string in either position throws instead of building the
     * object. The read order must stay in step with writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(ntuValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaterQualityBean> = object : Parcelable.Creator<WaterQualityBean> {
            override fun createFromParcel(parcel: Parcel): WaterQualityBean {
                return WaterQualityBean(parcel)
            }

            override fun newArray(size: Int): Array<WaterQualityBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

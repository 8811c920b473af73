/*
 * Holds one day's feeder totals and latest times, all optional, and makes them Parcelable by hand.
 * writeToParcel and createFromParcel must keep the same field order. Each nullable Int becomes a
 * presence flag: 0 for null, or 1 followed by the value. The two strings are written directly.
 */
package com.daltanor.feature.device.event

import android.os.Parcel
import android.os.Parcelable

data class VideoFeederDataDay(
    /**
     * 当天投喂量
     */
    val feedOutAmount: Int? = null,
    /**
     * 当天投喂次数
     */
    val feedOutTimes: Int? = null,
    /**
     * 当天吃食量
     */
    val feedEatenAmount: Int? = null,
    /**
     * 当天进食次数
     */
    val feedEatenTimes: Int? = null,
    /**
     * 最新投喂时间
     */
    val feedOutLastDate: String? = null,
    /**
     * 最新进食时间
     */
    val feedEatenLastDate: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VideoFeederDataDay> {
        override fun createFromParcel(parcel: Parcel): VideoFeederDataDay {
            // Each argument reads the flag first and reads the value only when the flag is
            // nonzero. For a null feedOutAmount and a feedOutTimes of 3, the parcel holds 0, 1, 3,
            // which reads back as null and 3.
            return VideoFeederDataDay(
                if (parcel.readInt() ==0) null else parcel.readInt(),
                if (parcel.readInt() ==0) null else parcel.readInt(),
                if (parcel.readInt() ==0) null else parcel.readInt(),
                if (parcel.readInt() ==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<VideoFeederDataDay?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (feedOutAmount == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(feedOutAmount)
        }
        if (feedOutTimes == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(feedOutTimes)
        }
        if (feedEatenAmount == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(feedEatenAmount)
        }
        if (feedEatenTimes == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(feedEatenTimes)
        }
        parcel.writeString(feedOutLastDate)
        parcel.writeString(feedEatenLastDate)
    }
}

/*
 * Carries one feeder log entry with all fields optional, parsed by Gson and made Parcelable by
 * hand. logId is read from the JSON key logId or from the alternate key id. The parcel layout
 * follows constructor order, and logId, petId and recordType are each preceded by a presence flag.
 */
package com.daltanor.feature.device.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoFeederLogList(
    @SerializedName(value = "logId", alternate = ["id"]) val logId: Long? = null,
    val updateTime: String? = null,
    val petId: Int? = null,
    val recordType: Int? = null,
    val eventType: String? = null,
    val content: String? = null,
    val picImgUrl: String? = null,
    val picVideoUrl: String? = null,
    val petName: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VideoFeederLogList> {
        override fun createFromParcel(parcel: Parcel): VideoFeederLogList {
            // After its flag, logId is read with readLong to match writeLong; reading it as an Int
            // would shift every later field.
            return VideoFeederLogList(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<VideoFeederLogList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 on its own stands for null. A logId of 42 is written as 1 then 42, while a
        // null logId takes only the single 0.
        if (logId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(logId)
        }
        parcel.writeString(updateTime)
        if (petId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(petId)
        }
        if (recordType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recordType)
        }
        parcel.writeString(eventType)
        parcel.writeString(content)
        parcel.writeString(picImgUrl)
        parcel.writeString(picVideoUrl)
        parcel.writeString(petName)
    }
}

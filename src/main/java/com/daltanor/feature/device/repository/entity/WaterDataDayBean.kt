/*
 * Holds one day's record of three counts, each with an optional time string, plus nullable ids and
 * timestamps, so it can be passed through an Android Parcel. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. Each nullable Long goes out as an int flag followed, only when
 * present, by the long. CREATOR is the entry point Android uses to rebuild single instances and
 * arrays.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class WaterDataDayBean(
    val replenishCount: Int,
    val replenishTime: String?,
    val changeCount: Int,
    val changeTime: String?,
    val drinkCount: Int,
    val drinkTime: String?,
    val id: Long?,
    val ts: Long?,
    val ownerUserId: Long?,
    val deviceId: Long?,
    val createdTs: Long?,
    val updatedTs: Long?,
    val deletedTs: Long?
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field, because one misplaced read shifts every
     * later field. For each Long, a flag of 0 gives null and reads no long, so the next read lands
     * on the following field's flag. readString can return null, which fits the nullable time
     * strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(replenishCount)
        parcel.writeString(replenishTime)
        parcel.writeInt(changeCount)
        parcel.writeString(changeTime)
        parcel.writeInt(drinkCount)
        parcel.writeString(drinkTime)
        // The flag of 0 means null and nothing follows, while 1 means a long follows; for example
        // id = 42 writes 1 and then 42, and id = null writes only 0.
        if (id == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (ts == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(ts)
        }
        if (ownerUserId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(ownerUserId)
        }
        if (deviceId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(deviceId)
        }
        if (createdTs == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(createdTs)
        }
        if (updatedTs == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(updatedTs)
        }
        if (deletedTs == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(deletedTs)
        }
    }

    /**
     * Returning 0 reports no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaterDataDayBean> = object :
            Parcelable.Creator<WaterDataDayBean> {
            override fun createFromParcel(parcel: Parcel): WaterDataDayBean {
                return WaterDataDayBean(parcel)
            }

            // Every slot of the returned array starts as null.
            override fun newArray(size: Int): Array<WaterDataDayBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

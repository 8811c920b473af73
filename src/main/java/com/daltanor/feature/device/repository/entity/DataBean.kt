/*
 * Holds one device status report and lets it travel through an Android Parcel. writeToParcel
 * flattens the fields in declaration order, and Creator.createFromParcel reads them back in
 * exactly that order, so the two sequences must always be edited together. The nullable reportType
 * and waterDataDay are each preceded by a 0/1 presence flag. The two lists are preceded by their
 * element count, and each element is written by its own bean's writeToParcel.
 */
package com.daltanor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * Nullable String fields go straight through writeString/readString. The non-null ones are read
 * back with !!, so a parcel carrying null in one of those slots makes createFromParcel throw
 * NullPointerException.
 */
data class DataBean(
    val mac: String,
    val clientId: String,
    val reportType: Int?,
    val ip: String,
    val deviceName: String,
    val deviceId: Long,
    val deviceType: String,
    val cleanWaterPercent: Int,
    val wasteWaterPercent: Int,
    val ch: Int,
    val electricity: Int,
    val childLock: Int,
    val fifteenDayCleaningReminder: Int,
    val status: String,
    val work: Int,
    val waterChangeInterval: String?,
    val waterSupplyMode: String?,
    val circulationMode: String?,
    val timingMinutes: Int,
    val filterLifeCycle: Int,
    val filterUseDays: Int,
    val filterRemainingDays: Int,
    val filterChangeTime: String?,
    val voiceVolume: Int,
    val nightModel: Int,
    val nightStartTime: String?,
    val nightEndTime: String?,
    val waterPlanCycle: String?,
    val lighting: Int,
    val sound: Int,
    val notWork: Int,
    val autoWaterReplenishment: Int,
    val deviceVersion: String,
    val lastVersion: Int,
    val wifiName: String,
    val waterDataDay: WaterDataDayBean?,
    val waterQuality: List<WaterQualityBean>,
    val warnCodeList: List<WarnCodeListBean>
) : Parcelable {
    /**
     * Zero means no special contents, such as file descriptors, are flagged for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mac)
        dest.writeString(this.clientId)
        // The flag lets the reader tell null from any real value. For example, null writes a
        // single 0, while reportType 3 writes 1 followed by 3, which is two ints.
        if (this.reportType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.reportType)
        }
        dest.writeString(this.ip)
        dest.writeString(this.deviceName)
        dest.writeLong(this.deviceId)
        dest.writeString(this.deviceType)
        dest.writeInt(this.cleanWaterPercent)
        dest.writeInt(this.wasteWaterPercent)
        dest.writeInt(this.ch)
        dest.writeInt(this.electricity)
        dest.writeInt(this.childLock)
        dest.writeInt(this.fifteenDayCleaningReminder)
        dest.writeString(this.status)
        dest.writeInt(this.work)
        dest.writeString(this.waterChangeInterval)
        dest.writeString(this.waterSupplyMode)
        dest.writeString(this.circulationMode)
        dest.writeInt(this.timingMinutes)
        dest.writeInt(this.filterLifeCycle)
        dest.writeInt(this.filterUseDays)
        dest.writeInt(this.filterRemainingDays)
        dest.writeString(this.filterChangeTime)
        dest.writeInt(this.voiceVolume)
        dest.writeInt(this.nightModel)
        dest.writeString(this.nightStartTime)
        dest.writeString(this.nightEndTime)
        dest.writeString(this.waterPlanCycle)
        dest.writeInt(this.lighting)
        dest.writeInt(this.sound)
        dest.writeInt(this.notWork)
        dest.writeInt(this.autoWaterReplenishment)
        dest.writeString(this.deviceVersion)
        dest.writeInt(this.lastVersion)
        dest.writeString(this.wifiName)
        // This uses the same 0/1 flag scheme as reportType, with the nested bean writing its own
        // fields after the 1. The flags argument is passed down unchanged.
        if (this.waterDataDay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.waterDataDay.writeToParcel(dest, flags)
        }
        // The count comes first so the reader knows how many element records follow. A list of two
        // items writes 2 and then two records, while an empty list writes only 0.
        dest.writeInt(this.waterQuality.size)
        this.waterQuality.forEach { item -> item.writeToParcel(dest, flags) }
        dest.writeInt(this.warnCodeList.size)
        this.warnCodeList.forEach { item -> item.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<DataBean> {
        /**
         * Every read must match the write at the same position. A skipped or extra read shifts all
         * later values into the wrong fields. For reportType, the first readInt is the flag: 0
         * gives null, otherwise a second readInt supplies the value. The list readers take the
         * count, pre-size an ArrayList to it, and then read that many elements.
         */
        override fun createFromParcel(parcel: Parcel): DataBean {
            return DataBean(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) WaterDataDayBean.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt().let { count -> ArrayList<WaterQualityBean>(count).apply { repeat(count) { add(WaterQualityBean.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { count -> ArrayList<WarnCodeListBean>(count).apply { repeat(count) { add(WarnCodeListBean.CREATOR.createFromParcel(parcel)) } } },
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, to be populated by the caller.
         */
        override fun newArray(size: Int): Array<DataBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataBean> = Creator()
    }
}

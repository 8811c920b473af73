/*
 * Stores one device's reported status and settings as an immutable data class, with nearly every
 * field nullable, and makes it Parcelable by hand. writeToParcel flattens the fields in
 * declaration order. The private Parcel constructor reads them back in that same order and passes
 * them by position into the primary constructor. Each nullable number, the WarnCodeItem list and
 * the nested VideoFeederDataDay is preceded by a presence int, so null can be told apart from a
 * real value; strings rely on the Parcel's own null handling. The companion CREATOR gives the
 * Android framework its entry point for rebuilding an instance from a Parcel.
 */
package com.daltanor.feature.device.event

import android.os.Parcel
import android.os.Parcelable

/**
 * Desc    设备详情
 */
data class DeviceDetailInfo (
    val bucketSurplus: Int? = null,
    val bowlSurplus: Int? = null,
    val bowlSurplusGrams : Int? = null,
    val mac: String? = null,
    val userId: Long?,
    val cameraSwitch :Int? = null ,
    val cameraIsClose: Boolean,
    val timerSwitch :Int? = null ,
    val startTimer :String? = null ,
    val endTimer :String? = null ,
    val cycle :String? = null ,
    val isRepeat :Int? = null,
    val petAppear :Int? = null , // 出现宠物检测
    val petFrame :Int? = null , // 宠物框选
    val petFeeding :Int? = null , // 宠物投食
    val indicatorLight :Int? = null,
    val lightingLamp :Int? = null,
    val nightVision :String? = null,
    val nightSwitch :Int? = null, // 夜间开关
    val cameraMic :Int? = null, // 麦克风
    val volumeSetting :Int? = null, // 音量设置
    val clientId :String? = null,
    val deviceId :Long? = null,
    val ip :String? = null,
    val deviceName :String? = null,
    val deviceType :String? = null,

    val homeModeSwitch: Int? = null,
    val homeModeStartTime: String? = null,
    val homeModeEndTime: String? = null,


    val nightNotDisturbSwitch: Int? = null, // 夜间免打扰设置
    val lightSwitch: Int? = null,// 灯光状态
    val voiceSwitch: Int? = null, //声音状态
    val grainGrams: Int? = null,
    val notWorkSwitch: Int? = null,
    val nightNotDisturbStartTime: String? = null,
    val nightNotDisturbEndTime: String? = null,
    val electricity :Int? = null,

    val childLock: Int? = null, //儿童锁
    val osdMark: Int? = null, //时间戳
    val status:String? = null,
    val work: Int? = null,  //工作
    val voiceVolume: Int? = null, //音量
    val batteryModel: Int? = null, //电池模式
    val foodIntake: Int? = null, //进食量
    val foodBowlWeight: Int? = null,  //bowl重量
    val foodOutWeight: Int? = null, //出粮重量
    val outFoodWeight: Int? = null, //出粮重量2
    val cameraMobile: Int? = null,  //镜头移动



    val audioId: Int? = null,
    val grainNum: Int? = null,
    val grainWeight: Int? = null,
    val feederPlanSwitch: Int? = null,
    val freshFoodSwitch: Int? = null,
    val slowFoodSwitch: Int? = null,
    val deviceVersion: String? = null,
    val currentVersion: String? = null,
    val lastVersion: Int? = null,
    val mcuVersion: String? = null,
    val cameraVersion: String? = null,
    val wifiName: String? = null,
    val wifiRssi: Int? = null,
    val warnCodeList: List<WarnCodeItem>? = null,
    val videoFeederDataDay: VideoFeederDataDay? = null, // 喂食数据
    val desiccanSurplusDays: Int? = null, // 干燥剂剩余天数
    val lastDesiccantTime: String? = null, // 干燥剂安装时间
    val suggestionUpdateTime: String? = null, // 消耗品更新时间
    val percentageSuggestion: String? = null, // 消耗品建议更换时间
    val stateValue: Int? = null, // 湿度报警状态
    val autoPetSummonSwitch: Int? = null, // AI召主子开关
    val filterActivate: Int? = null, // 激活状态
) : Parcelable {

    // Rebuilds an instance by reading the stream in exactly the order writeToParcel wrote it.
    // Every argument is positional, so each read must also line up with the primary constructor's
    // parameter order. For a nullable number it reads the presence int and reads the value only
    // when that int is non-zero: a stream of 1,5 gives 5 and uses two ints, while a lone 0 gives
    // null and uses one. The warning list reads a count and then that many WarnCodeItem records
    // through WarnCodeItem.CREATOR. A single misaligned read shifts every later field.
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),//endTimer
        parcel.readString(),//cycle
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//isRepeat
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//petAppear
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//petFrame
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//petFeeding
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//indicatorLight
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//lightingLamp
        parcel.readString(),//nightVision
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//nightSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//cameraMic
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//volumeSetting
        parcel.readString(),//clientId
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },//deviceId
        parcel.readString(),//ip
        parcel.readString(),//deviceName
        parcel.readString(),//deviceType
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//homeModeSwitch
        parcel.readString(),//homeModeStartTime
        parcel.readString(),//homeModeEndTime
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//nightNotDisturbSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//lightSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//voiceSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//grainGrams
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//notWorkSwitch
        parcel.readString(),//nightNotDisturbStartTime
        parcel.readString(),//nightNotDisturbEndTime
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//electricity
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//childLock
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//osdMark
        parcel.readString(),//status
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//work
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//voiceVolume
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//batteryModel
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//foodIntake
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//foodBowlWeight
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//foodOutWeight
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//outFoodWeight
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//cameraMobile
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//audioId
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//grainNum
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//grainWeight
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//feederPlanSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//freshFoodSwitch
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//slowFoodSwitch
        parcel.readString(),//deviceVersion
        parcel.readString(),//currentVersion
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//lastVersion
        parcel.readString(),//mcuVersion
        parcel.readString(),//cameraVersion
        parcel.readString(),//wifiName
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },//wifiRssi
        parcel.readInt().let { if (it == 0) null else parcel.readInt().let { val list = ArrayList<WarnCodeItem>(it); repeat(it) { list.add(WarnCodeItem.CREATOR.createFromParcel(parcel)) }; list } },
        parcel.readInt().let { if (it == 0) null else VideoFeederDataDay.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    // Writes every field in declaration order, mirroring the private Parcel constructor.
    // Inserting, removing or reordering a field here without the same change there makes every
    // later read land on the wrong data. flags is only forwarded to the nested WarnCodeItem and
    // VideoFeederDataDay writers.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every nullable number uses this presence pattern: 1 followed by the value when set, or a
        // lone 0 when null. A stored 0 still writes 1 then 0, so zero survives the round trip and
        // stays distinct from null.
        parcel.writeInt(bucketSurplus?.let { 1 } ?: 0)
        bucketSurplus?.let { parcel.writeInt(it) }
        parcel.writeInt(bowlSurplus?.let { 1 } ?: 0)
        bowlSurplus?.let { parcel.writeInt(it) }
        parcel.writeInt(bowlSurplusGrams?.let { 1 } ?: 0)
        bowlSurplusGrams?.let { parcel.writeInt(it) }
        // Strings are written without a separate flag, because writeString accepts null and
        // readString on the other side returns it.
        parcel.writeString(mac)
        // userId has no default value but is still nullable, so it takes the same flag; it is
        // written as a long to match readLong on the read side.
        parcel.writeInt(userId?.let { 1 } ?: 0)
        userId?.let { parcel.writeLong(it) }
        parcel.writeInt(cameraSwitch?.let { 1 } ?: 0)
        cameraSwitch?.let { parcel.writeInt(it) }
        // cameraIsClose is the only non-nullable field, so it gets no flag. It is written as 1 for
        // true and 0 for false and read back as readInt() != 0.
        parcel.writeInt(if (cameraIsClose) 1 else 0)
        parcel.writeInt(timerSwitch?.let { 1 } ?: 0)
        timerSwitch?.let { parcel.writeInt(it) }
        parcel.writeString(startTimer)
        parcel.writeString(endTimer)
        parcel.writeString(cycle)
        parcel.writeInt(isRepeat?.let { 1 } ?: 0)
        isRepeat?.let { parcel.writeInt(it) }
        parcel.writeInt(petAppear?.let { 1 } ?: 0)
        petAppear?.let { parcel.writeInt(it) }
        parcel.writeInt(petFrame?.let { 1 } ?: 0)
        petFrame?.let { parcel.writeInt(it) }
        parcel.writeInt(petFeeding?.let { 1 } ?: 0)
        petFeeding?.let { parcel.writeInt(it) }
        parcel.writeInt(indicatorLight?.let { 1 } ?: 0)
        indicatorLight?.let { parcel.writeInt(it) }
        parcel.writeInt(lightingLamp?.let { 1 } ?: 0)
        lightingLamp?.let { parcel.writeInt(it) }
        parcel.writeString(nightVision)
        parcel.writeInt(nightSwitch?.let { 1 } ?: 0)
        nightSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(cameraMic?.let { 1 } ?: 0)
        cameraMic?.let { parcel.writeInt(it) }
        parcel.writeInt(volumeSetting?.let { 1 } ?: 0)
        volumeSetting?.let { parcel.writeInt(it) }
        parcel.writeString(clientId)
        // deviceId is a Long like userId, so after its flag it uses writeLong; reading it with
        // readInt would take the wrong number of bytes.
        parcel.writeInt(deviceId?.let { 1 } ?: 0)
        deviceId?.let { parcel.writeLong(it) }
        parcel.writeString(ip)
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
        parcel.writeInt(homeModeSwitch?.let { 1 } ?: 0)
        homeModeSwitch?.let { parcel.writeInt(it) }
        parcel.writeString(homeModeStartTime)
        parcel.writeString(homeModeEndTime)
        parcel.writeInt(nightNotDisturbSwitch?.let { 1 } ?: 0)
        nightNotDisturbSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(lightSwitch?.let { 1 } ?: 0)
        lightSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(voiceSwitch?.let { 1 } ?: 0)
        voiceSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(grainGrams?.let { 1 } ?: 0)
        grainGrams?.let { parcel.writeInt(it) }
        parcel.writeInt(notWorkSwitch?.let { 1 } ?: 0)
        notWorkSwitch?.let { parcel.writeInt(it) }
        parcel.writeString(nightNotDisturbStartTime)
        parcel.writeString(nightNotDisturbEndTime)
        parcel.writeInt(electricity?.let { 1 } ?: 0)
        electricity?.let { parcel.writeInt(it) }
        parcel.writeInt(childLock?.let { 1 } ?: 0)
        childLock?.let { parcel.writeInt(it) }
        parcel.writeInt(osdMark?.let { 1 } ?: 0)
        osdMark?.let { parcel.writeInt(it) }
        parcel.writeString(status)
        parcel.writeInt(work?.let { 1 } ?: 0)
        work?.let { parcel.writeInt(it) }
        parcel.writeInt(voiceVolume?.let { 1 } ?: 0)
        voiceVolume?.let { parcel.writeInt(it) }
        parcel.writeInt(batteryModel?.let { 1 } ?: 0)
        batteryModel?.let { parcel.writeInt(it) }
        parcel.writeInt(foodIntake?.let { 1 } ?: 0)
        foodIntake?.let { parcel.writeInt(it) }
        parcel.writeInt(foodBowlWeight?.let { 1 } ?: 0)
        foodBowlWeight?.let { parcel.writeInt(it) }
        parcel.writeInt(foodOutWeight?.let { 1 } ?: 0)
        foodOutWeight?.let { parcel.writeInt(it) }
        parcel.writeInt(outFoodWeight?.let { 1 } ?: 0)
        outFoodWeight?.let { parcel.writeInt(it) }
        parcel.writeInt(cameraMobile?.let { 1 } ?: 0)
        cameraMobile?.let { parcel.writeInt(it) }
        parcel.writeInt(audioId?.let { 1 } ?: 0)
        audioId?.let { parcel.writeInt(it) }
        parcel.writeInt(grainNum?.let { 1 } ?: 0)
        grainNum?.let { parcel.writeInt(it) }
        parcel.writeInt(grainWeight?.let { 1 } ?: 0)
        grainWeight?.let { parcel.writeInt(it) }
        parcel.writeInt(feederPlanSwitch?.let { 1 } ?: 0)
        feederPlanSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(freshFoodSwitch?.let { 1 } ?: 0)
        freshFoodSwitch?.let { parcel.writeInt(it) }
        parcel.writeInt(slowFoodSwitch?.let { 1 } ?: 0)
        slowFoodSwitch?.let { parcel.writeInt(it) }
        parcel.writeString(deviceVersion)
        parcel.writeString(currentVersion)
        // lastVersion is a nullable Int, unlike the version strings around it, so it alone in this
        // group takes a presence flag.
        parcel.writeInt(lastVersion?.let { 1 } ?: 0)
        lastVersion?.let { parcel.writeInt(it) }
        parcel.writeString(mcuVersion)
        parcel.writeString(cameraVersion)
        parcel.writeString(wifiName)
        parcel.writeInt(wifiRssi?.let { 1 } ?: 0)
        wifiRssi?.let { parcel.writeInt(it) }
        // An empty list still writes flag 1 and size 0, so it comes back as an empty ArrayList
        // rather than null. Each item then writes its own fields in sequence, so the item layout
        // must match what WarnCodeItem.CREATOR reads.
        parcel.writeInt(warnCodeList?.let { 1 } ?: 0)
        warnCodeList?.let {
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, flags) }
        }
        // The nested feeding data writes its fields straight after the flag, with no length
        // prefix. Its layout therefore has to match VideoFeederDataDay.CREATOR exactly, or the
        // fields after it will be misread.
        parcel.writeInt(videoFeederDataDay?.let { 1 } ?: 0)
        videoFeederDataDay?.writeToParcel(parcel, flags)
        parcel.writeInt(desiccanSurplusDays?.let { 1 } ?: 0)
        desiccanSurplusDays?.let { parcel.writeInt(it) }
        parcel.writeString(lastDesiccantTime)
        parcel.writeString(suggestionUpdateTime)
        parcel.writeString(percentageSuggestion)
        parcel.writeInt(stateValue?.let { 1 } ?: 0)
        stateValue?.let { parcel.writeInt(it) }
        parcel.writeInt(autoPetSummonSwitch?.let { 1 } ?: 0)
        autoPetSummonSwitch?.let { parcel.writeInt(it) }
        // filterActivate is the last value on both sides. A field added to the class has to be
        // added at the same position here and in the constructor's argument list.
        parcel.writeInt(filterActivate?.let { 1 } ?: 0)
        filterActivate?.let { parcel.writeInt(it) }
    }

    // Returns 0 for every instance, so no special content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Factory the framework calls to turn parcel data back into a DeviceDetailInfo. It only
    // delegates to the private constructor, which it can reach because Creator is nested inside
    // the class.
    class Creator : Parcelable.Creator<DeviceDetailInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceDetailInfo {
            return DeviceDetailInfo(parcel)
        }

        /**
         * Allocates an array of the requested size with every slot null, for callers that unparcel
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<DeviceDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceDetailInfo> = Creator()
    }


}

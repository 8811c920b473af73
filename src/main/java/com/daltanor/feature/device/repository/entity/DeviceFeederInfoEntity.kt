/*
 * Holds a feeder's status snapshot from JSON: eating counts, food left, night light window, child
 * lock and food-limit switches, and power state.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity

/**
 * Every field is nullable with a default, so an absent key keeps the default but code reading a
 * field must still cope with null; food left in the bowl arrives twice, as text in bowlGrainLeft
 * and as a number in bowlGrainLeftGrams.
 */
class DeviceFeederInfoEntity : ItemEntity() {
    //就餐次数
    @SerializedName("eatingCount")
    var eatingCount: Int? = 0

    //进食量
    @SerializedName("foodIntake")
    var foodIntake: Int? = 0

    @SerializedName("wifiName")
    var wifiName: String? = ""

    // 食盆剩余粮
    @SerializedName("bowlGrainLeft")
    var bowlGrainLeft: String? = ""

    // 食盆剩余粮
    @SerializedName("bowlGrainLeftGrams")
    var bowlGrainLeftGrams: Int? = 0

    //夜灯照明
    @SerializedName("nightModel")
    var nightModel: Int? = 0

    //夜灯开始时间
    @SerializedName("nightStartTime")
    var nightStartTime: String? = ""

    //夜灯结束时间
    @SerializedName("nightEndTime")
    var nightEndTime: String? = ""

    // 食桶余粮
    @SerializedName("bucketGrainLeft")
    var bucketGrainLeft: String? = ""

    // 干燥剂剩余天数
    @SerializedName("desiccanSurplusDays")
    var desiccanSurplusDays: Int? = 0

    // 每日进食投放次数
    @SerializedName("feedPortions")
    var feedPortions: Int? = 0

    // 儿童锁
    @SerializedName("childLock")
    var childLock: Int? = 0

    // 食物限量开关
    @SerializedName("foodLimit")
    var foodLimit: Int? = 0

    // 当前限量状态
    @SerializedName("foodLimitStatus")
    var foodLimitStatus: Int? = 0

    //允许进食的克数
    @SerializedName("allowFoodLimit")
    var allowFoodLimit: Int? = 0

    //就餐记录描述
    @SerializedName("eatingDataDesc")
    var eatingDataDesc: String? = ""

    /**
     * Kept as an Int like the other switches here rather than a Boolean.
     */
    @SerializedName("isDispensingFeed")
    var isDispensingFeed: Int? = 0

    @SerializedName("powerPlug")
    var powerPlug: Int? = 0
}

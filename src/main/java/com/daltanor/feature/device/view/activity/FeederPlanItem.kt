/*
 * Holds one feeding plan entry that Gson fills from the API's plan-prefixed keys into differently
 * named properties; because every property has a default, any key missing from the JSON keeps that
 * default.
 */
package com.daltanor.feature.device.view.activity

import com.google.gson.annotations.SerializedName

data class FeederPlanItem(
    @SerializedName("planId")
    val dietId: Int = 0,
    @SerializedName("planTime")
    val dietTime: String = "07:00",
    @SerializedName("planName")
    val dietTagName: String = "",
    @SerializedName("planPortions")
    val feedingPortions: Int = 0,
    @SerializedName("planStatus")
    val planStatus: Int = 0,
    @SerializedName("planCycle")
    val planCycle: String = "",
    @SerializedName("isRepeat")
    val isRepeatFromApi: Int = 1
)

package com.daltanor.feature.device.view.activity

import com.google.gson.annotations.SerializedName

/**
 * 投食计划API响应
 */
data class FeederPlanApiResponse(
    val code: Int,
    val msg: String,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("rows")
    val rows: List<FeederPlanItem>? = null
)

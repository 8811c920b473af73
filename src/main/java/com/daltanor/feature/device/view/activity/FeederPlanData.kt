package com.daltanor.feature.device.view.activity

import com.google.gson.annotations.SerializedName

/**
 * 投食计划数据
 */
data class FeederPlanData(
    @SerializedName("rows")
    val rows: List<FeederPlanItem>? = null,
    val total: Int = 0,
    val pageNum: Int = 1,
    val pageSize: Int = 10
)

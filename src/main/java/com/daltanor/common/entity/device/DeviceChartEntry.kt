/*
 * One chart point read from JSON: a count and a ts Long, both zero when absent.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class DeviceChartEntry : BaseEntity() {
    @SerializedName("count")
    var count: Int = 0
    @SerializedName("ts")
    var ts: Long = 0
}

/*
 * Gson-mapped pair of a timestamp and an integer average, both nullable and zero when the JSON
 * omits them.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class CatWeightEntity : BaseEntity() {

    @SerializedName("ts")
    var ts: Long? = 0L//         日期戳

    @SerializedName("avgValue")
    var avgValue: Int? = 0

}

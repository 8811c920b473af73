/*
 * Holds the weight state used by PetInfoEntity: a status code, a value, a status description and
 * reddotId, each defaulting to zero or empty.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class WeightStateEntity : BaseEntity() {
    @SerializedName("status")
    var status: Int = 0

    /**
     * 体重
     */
    @SerializedName("value")
    var value: Int = 0

    /**
     * 健康详情
     */
    @SerializedName("statusInfo")
    var statusInfo: String = ""

    @SerializedName("reddotId")
    var reddotId: String = ""
}

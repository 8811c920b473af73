/*
 * Gson-mapped pair of a timestamp and a count, both nullable and zero when the JSON omits them.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class CatExcretedEntity : BaseEntity() {

    @SerializedName("ts")
    var ts: Long? = 0L

    @SerializedName("count")
    var count: Int? = 0

}

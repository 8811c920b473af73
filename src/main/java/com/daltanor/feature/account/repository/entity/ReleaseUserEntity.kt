/*
 * Gson-mapped response holding a nullable list of detail items, set only by deserialization, plus
 * an agreement URL.
 */
package com.daltanor.feature.account.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class ReleaseUserEntity : BaseEntity() {

    @SerializedName("list")
    var list: MutableList<ReleaseUserDetailEntity>? = null
        private set

    @SerializedName("agreementUrl")
    val agreementUrl = ""
}

/*
 * Gson-mapped set of display texts plus a route URI. Every field starts as an empty string, so
 * keys missing from the JSON read as empty.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class CreditEntity : BaseEntity() {
    @SerializedName("title")
    var title = ""

    @SerializedName("valueText")
    var valueText = ""

    @SerializedName("subTitle")
    var subTitle = ""

    /**
     *跳转指令
     */

    @SerializedName("routeUri")
    var routeUri = ""
}

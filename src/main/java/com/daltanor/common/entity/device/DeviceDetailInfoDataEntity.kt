/*
 * Gson model for one detail value: an Int value with its name, unit, identifier and desc strings,
 * all empty by default.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class DeviceDetailInfoDataEntity : BaseEntity() {

    /**
     * Stays 0 when the value key is missing from the JSON.
     */
    @SerializedName("value")
    var value: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("unit")
    var unit: String = ""

    @SerializedName("identifier")
    var identifier: String = ""

    @SerializedName("desc")
    var desc: String = ""
}

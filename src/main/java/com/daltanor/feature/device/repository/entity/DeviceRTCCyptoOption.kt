/*
 * Holds three values that Gson fills from the JSON keys mode, salf and secretKey; the class
 * declares no getters for them.
 */
package com.daltanor.feature.device.repository.entity

import com.daltanor.common.entity.BaseEntity

import com.google.gson.annotations.SerializedName

class DeviceRTCCyptoOption : BaseEntity() {

    @SerializedName("mode")
    private var mode:Int  = 0

    @SerializedName("salf")
    private val salf: String = ""
    @SerializedName("secretKey")
    private val secretKey: String = ""

}

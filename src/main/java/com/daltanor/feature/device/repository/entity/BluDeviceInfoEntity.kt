/*
 * Holds a device's identity, hardware and firmware details as parsed from JSON by Gson, with its
 * position nested as a LocationEntity under locationInfo.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class BluDeviceInfoEntity : BaseEntity() {
    @SerializedName("locationInfo")
    var locationInfo: LocationEntity? = null

    @SerializedName("extra")
    var extra: String? = null

    /**
     * isFirst and needAdjust are Int values defaulting to 0 rather than Boolean, so callers
     * compare them as numbers.
     */
    @SerializedName("isFirst")
    var isFirst = 0

    @SerializedName("snCode")
    var snCode: String? = null

    @SerializedName("needAdjust")
    var needAdjust = 0

    @SerializedName("firmwareCode")
    var firmwareCode = 0

    /**
     * These String properties start empty instead of null, so an absent JSON key leaves an empty
     * string.
     */
    @SerializedName("productModel")
    var productModel: String = ""

    @SerializedName("cpuId")
    var cpuId: String = ""

    @SerializedName("netMacAddr")
    var netMacAddr: String = ""

    @SerializedName("bleMacAddr")
    var bleMacAddr: String = ""

    @SerializedName("flashId")
    var flashId: String = ""

    @SerializedName("firmwareVer")
    var firmwareVer: String = ""

    @SerializedName("hardwareVer")
    var hardwareVer: String = ""
}

/*
 * Gson model of a device location: country, province, city and district, plus name, number and
 * adCode strings, each left empty when its key is missing.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class DeviceDetailInfoPositionEntity : BaseEntity()  {

    @SerializedName("country")
    var country: String = ""

    @SerializedName("province")
    var province: String = ""

    @SerializedName("city")
    var city: String = ""

    @SerializedName("district")
    var district: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("number")
    var number: String = ""

    @SerializedName("adCode")
    var adCode: String = ""
}

/*
 * Weather reading from JSON; temperature, humidity and weather are kept as strings, empty when
 * absent.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class DeviceInformationWeatherEntity : BaseEntity() {
    @SerializedName("temperature")
    var temperature: String = ""

    @SerializedName("humidity")
    var humidity: String = ""

    @SerializedName("weather")
    var weather: String = ""
}

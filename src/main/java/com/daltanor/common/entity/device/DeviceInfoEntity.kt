/*
 * Gson model of one device: its id, name, mac, status codes, feeder switches and a list of
 * DeviceWarningsEntity errors. isOnline reads deviceStatus, so the default 0 reads offline and 1
 * or 3 read online. A private extra entity rides alongside; setExtra stores it and getExtra reads
 * it back typed.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.ItemEntity

open class DeviceInfoEntity : ItemEntity() {
    @SerializedName("deviceId")
    var deviceId = 0L

    @SerializedName("deviceStatus")
    var deviceStatus = 0

    @SerializedName("errorCodeList")
    var errorCodeList: List<DeviceWarningsEntity>?=null

    @SerializedName("errorStatus")
    var errorStatus = 0

    @SerializedName("isShare")
    var isShare = 0

    @SerializedName("deviceName")
    var deviceName: String = ""

    @SerializedName("errorStatusText")
    var errorStatusText: String = ""

    @SerializedName("mac")
    var mac: String = ""

    @SerializedName("freshFoodSwitch")
    var freshFoodSwitch :Int =0

    @SerializedName("slowFoodSwitch")
    var slowFoodSwitch :Int =0

    @SerializedName("feederPlanSwitch")
    var feederPlanSwitch :Int =0

    @SerializedName("modelType")
    var modelType: String = ""
    private var extra:BaseEntity? = null

    // Positive statuses other than 2 count as online
    val isOnline: Boolean
        get() = deviceStatus > 0 && deviceStatus != 2

    fun <ENTITY : BaseEntity> getExtra(entityClass: Class<ENTITY>): ENTITY? {
        // Returns extra only when it is an instance of the requested class, so a missing extra or
        // one of another type yields null instead of a failed cast.
        return if (extra != null && entityClass.isInstance(extra)) {
            extra as ENTITY?
        } else {
            null
        }
    }

    fun setExtra(extra: BaseEntity) {
        this.extra = extra
    }
}

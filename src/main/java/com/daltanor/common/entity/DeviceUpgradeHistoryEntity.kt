/*
 * One upgrade-history record that pairs a numeric timestamp, 0 when absent, with its device.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.device.DeviceEntity

class DeviceUpgradeHistoryEntity : BaseEntity() {

    @SerializedName("upgradedTs")
    var upgradedTs : Long = 0

    @SerializedName("deviceInfo")
    var deviceInfo: DeviceEntity? = null

}

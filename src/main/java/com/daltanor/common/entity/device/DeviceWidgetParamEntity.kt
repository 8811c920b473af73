/*
 * Pairs a deviceId with a groupId; as a data class, equality compares both.
 */
package com.daltanor.common.entity.device

import com.daltanor.common.entity.BaseEntity

data class DeviceWidgetParamEntity(
    var deviceId:Long,
    var groupId:Long
)
    :BaseEntity()

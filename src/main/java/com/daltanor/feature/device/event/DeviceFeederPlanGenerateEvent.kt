/*
 * Callback, extending BaseEvent, that delivers a generated DeviceFeederPlanList.
 */
package com.daltanor.feature.device.event

import com.daltanor.common.entity.device.DeviceFeederPlanList
import unnamed.BaseEvent

interface DeviceFeederPlanGenerateEvent : BaseEvent {
    fun onDeviceFeederPlanGenerate(plans: DeviceFeederPlanList)
}

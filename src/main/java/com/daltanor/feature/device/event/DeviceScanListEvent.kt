/*
 * Callback, extending BaseEvent, with a no-argument sendMessage and a handler receiving scanned
 * device entities.
 */
package com.daltanor.feature.device.event

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import unnamed.BaseEvent

interface DeviceScanListEvent : BaseEvent {
    fun sendMessage()
    fun onScanDeviceList(list: List<DeviceScanModelEntity>)
}

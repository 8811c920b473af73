/*
 * Callback, extending BaseEvent, with separate handlers for connecting a DeviceScanModelEntity and
 * a BluDeviceInfoEntity water device.
 */
package com.daltanor.feature.device.event

import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import unnamed.BaseEvent

interface DeviceConnectDeviceEvent : BaseEvent {
    fun onConnectDevice(device: DeviceScanModelEntity)
    fun onConnectWaterDevice(device: BluDeviceInfoEntity)
}

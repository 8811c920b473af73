/*
 * Callback, extending BaseEvent, that receives a scanned device together with ssid, password and
 * deviceMac strings.
 */
package com.daltanor.feature.device.event

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import unnamed.BaseEvent

interface DeviceCompleteDeviceEvent : BaseEvent {
    fun onConnectDevice(
        device: DeviceScanModelEntity,
        ssid: String,
        password: String,
        deviceMac: String
    )
}

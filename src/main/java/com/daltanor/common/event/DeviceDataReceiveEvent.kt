/*
 * Callback contract passing a ScanBleDevice and its byte payload to implementers.
 */
package com.daltanor.common.event

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice
import unnamed.ReceiveEvent

interface DeviceDataReceiveEvent : ReceiveEvent {

    fun onDeviceDataReceive(device: ScanBleDevice, data: ByteArray)
}

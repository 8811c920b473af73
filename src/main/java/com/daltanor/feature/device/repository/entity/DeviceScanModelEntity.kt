/*
 * Wraps a FastBle scan result, adding a selection flag, display name and thumbnail.
 */
package com.daltanor.feature.device.repository.entity

import com.clj.fastble.data.BleDevice
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice

/**
 * @Description: 扫描的设备
 */
class DeviceScanModelEntity(device: BleDevice) : ScanBleDevice(device) {
    /**
     * 是否被选择
     */
    var choose: Boolean = false

    var name: String = ""

    /**
     * Stays null until a thumbnail is set.
     */
    var thumb: MediaEntity? = null
}

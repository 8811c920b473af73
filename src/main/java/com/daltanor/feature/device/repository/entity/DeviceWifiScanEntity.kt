/*
 * Holds one Wi-Fi network found in a scan, plus a password.
 */
package com.daltanor.feature.device.repository.entity

import com.daltanor.common.entity.ItemEntity

class DeviceWifiScanEntity(type: Int) : ItemEntity(type) {
    // wifi名称
    var ssid: String = ""

    // 密码
    var passwd: String = ""

    // 信号强度
    var rssi: Int = 0

    // wifi mac地址
    var mac: String = ""

    /**
     * The no-argument form uses item type 0.
     */
    constructor() : this(0)
}

/*
 * Returns a new empty LinkedList on each call; the fragment uses it as the lazy initializer for
 * its device list.
 */
package com.daltanor.feature.device.view.fragment

import com.daltanor.common.entity.device.DeviceEntity

import java.util.LinkedList

/**
 * 设备列表
 */
internal object DeviceListSupplier : () -> LinkedList<DeviceEntity> {

    override fun invoke(): LinkedList<DeviceEntity> {
        return LinkedList()
    }
}

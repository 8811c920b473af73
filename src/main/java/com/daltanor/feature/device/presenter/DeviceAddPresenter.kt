/*
 * Presenter for adding a device that binds a PermissionCallbacks view to DeviceRepository3;
 * destroy runs the base teardown and then initDefaults, whose body is empty.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.framwork.BasePresenter

import unnamed.DeviceRepository3
import unnamed.PermissionCallbacks

class DeviceAddPresenter(
    private val view: PermissionCallbacks,
    private val repository: DeviceRepository3
) : BasePresenter<PermissionCallbacks, DeviceRepository3>(view, repository) {

    override fun destroy() {
        super.destroy()
        initDefaults()
    }

    fun initDefaults() {
        // 默认数据初始化（预留）
    }
}

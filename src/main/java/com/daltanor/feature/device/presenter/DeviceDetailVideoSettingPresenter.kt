/*
 * Deletes a device through the repository and tells the settings view when the deletion is done. A
 * failure is only logged and the loading indicator hidden, so the view gets no error callback.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsNewView
import unnamed.Logger
import unnamed.BaseObserver

class DeviceDetailVideoSettingPresenter(
    val view: DeviceSettingsNewView,
    private val model: DeviceRepository3
) : BasePresenter<DeviceSettingsNewView, DeviceRepository3>(view, model) {

    fun deleteDevice(deviceId: Long) {
        Logger.info("deleteDevice deviceId:{}",deviceId)
        model.deleteDevice(deviceId, true)
            .subscribe(object : BaseObserver<Boolean>() {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: Boolean) {
                    super.onSuccess(data)
                    view.hideLoading()
                    // The Boolean result is not checked, so any successful emission triggers
                    // renderDelete.
                    view.renderDelete()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    view.hideLoading()
                }
            })
    }
}

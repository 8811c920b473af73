/*
 * Presenter with a single action, deleting a device. It shows loading while the repository call
 * runs and tells the settings view once the delete succeeds.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.framwork.BasePresenter

import unnamed.BaseObserver
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsNewView
import unnamed.Logger

class DeviceSettingsNewPresenter(val deviceSettingsView: DeviceSettingsNewView, private val deviceRepository: DeviceRepository3) :
    BasePresenter<DeviceSettingsNewView, DeviceRepository3>(
        deviceSettingsView, deviceRepository
    ) {

    override fun destroy() {
        super.destroy()
    }

    fun deleteDevice(deviceId: Long) {
        Logger.info("deleteDevice deviceId:{}", deviceId)
        deviceRepository.deleteDevice(deviceId, true).subscribe(object : BaseObserver<Boolean>() {
            // The Boolean result is not checked, so any successful emission, true or false, leads
            // to renderDelete.
            override fun onSuccess(aBoolean: Boolean) {
                super.onSuccess(aBoolean)
                deviceSettingsView.hideLoading()
                deviceSettingsView.renderDelete()
            }

            override fun onStart() {
                super.onStart()
                deviceSettingsView.showLoading()
            }

            // A failed delete is logged and only hides loading. renderDelete is not called, so the
            // view gets no delete notice.
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.error(error)
                deviceSettingsView.hideLoading()
            }
        })
    }

}

/*
 * Presenter that renames a device and loads its info through the repository, then forwards the
 * results to the name view. Each call subscribes a fresh observer. Its onStart shows the loading
 * indicator, and both the success and failure paths hide it again.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.framwork.BasePresenter

import unnamed.BaseObserver
import unnamed.DeviceNameView
import unnamed.DeviceRepository3
import unnamed.Logger

class DeviceNamePresenter(val deviceView: DeviceNameView, private val deviceRepository: DeviceRepository3) :
    BasePresenter<DeviceNameView, DeviceRepository3>(deviceView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    /**
     * The view gets the name string returned by the repository, not the deviceName argument.
     * deviceType only chooses which render method receives it.
     */
    fun updateDeviceName(deviceId: Long, deviceName: String, deviceType: String) {
        Logger.a("updateDeviceName deviceId:{} deviceName:{}", deviceId, deviceName)
        deviceRepository.updateDeviceName(deviceId, deviceName, true).subscribe(object : BaseObserver<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                deviceView.hideLoading()
                // Only the exact string "water" takes this branch. Any other type, including an
                // empty one, goes to renderName.
                if (deviceType == "water") {
                    deviceView.renderWaterName(s)
                } else {
                    deviceView.renderName(s)
                }
            }

            override fun onStart() {
                super.onStart()
                deviceView.showLoading()
            }

            // On failure the view gets no new name, so it keeps whatever name it already shows.
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.c(error)
                deviceView.hideLoading()
            }
        })
    }

    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        Logger.a("deviceId:{} modelType:{}", deviceId, modelType)
        deviceRepository.getDeviceInfo(deviceId, modelType, false).subscribe(object : BaseObserver<DeviceInfoEntity>(deviceRepository) {
            override fun onSuccess(deviceInfo: DeviceInfoEntity) {
                super.onSuccess(deviceInfo)
                Logger.a("getDeviceInfo onSuccess deviceInfo:{}", deviceInfo)
                // Here the info is rendered before loading is hidden, the reverse of the order in
                // updateDeviceName.
                deviceView.renderDeviceInfo(deviceInfo)
                deviceView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                deviceView.showLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                deviceView.hideLoading()
            }
        })
    }
}

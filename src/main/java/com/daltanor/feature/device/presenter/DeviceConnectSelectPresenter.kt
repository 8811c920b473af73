/*
 * Connects to the device the user picked and runs a loading indicator around the attempt. Loading
 * is shown in onStart and hidden on both success and failure before the view gets the result, so
 * the indicator is already cleared when any follow-up UI runs.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import unnamed.DeviceRepository3
import unnamed.DeviceConnectCallback
import unnamed.Logger
import unnamed.BaseObserver

class DeviceConnectSelectPresenter(val view: DeviceConnectCallback, private val model: DeviceRepository3) :
    BasePresenter<DeviceConnectCallback, DeviceRepository3>(view, model) {

    override fun destroy() {
        super.destroy()
    }

    fun connectDevice(device: DeviceScanModelEntity) {
        Logger.d("connectDevice device:{}", device)
        model.connectDevice(device)
            .subscribe(object : BaseObserver<DeviceScanModelEntity>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: DeviceScanModelEntity) {
                    super.onSuccess(data)
                    Logger.d("connectDevice success :{}", data)
                    view.hideLoading()
                    view.onConnectComplete(data)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.d("connectDevice error :{}", throwable)
                    view.hideLoading()
                    // The original argument, not a repository value, is returned with the error,
                    // so the view knows which device failed and can retry it.
                    view.onConnectFail(device, throwable)
                }
            })
    }
}

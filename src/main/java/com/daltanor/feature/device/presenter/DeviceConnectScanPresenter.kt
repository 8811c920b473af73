/*
 * Asks the repository to connect to a scanned device and reports the outcome to the scan view. The
 * connected entity goes to onConnectComplete and any error goes to handleError. No loading
 * indicator is shown here, unlike the selection presenter, so the view must give its own feedback
 * while the connection runs.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity
import unnamed.DeviceRepository3
import unnamed.DeviceConnectScanView
import unnamed.Logger
import unnamed.BaseObserver

class DeviceConnectScanPresenter(val view: DeviceConnectScanView, private val model: DeviceRepository3) :
    BasePresenter<DeviceConnectScanView, DeviceRepository3>(view, model) {

    override fun destroy() {
        super.destroy()
    }

    fun connectDevice(entity: DeviceScanModelEntity) {
        Logger.d("connectDevice device:{}", entity)
        model.connectDevice(entity)
            .subscribe(object : BaseObserver<DeviceScanModelEntity>(model) {
                override fun onStart() {
                    super.onStart()
                }

                override fun onSuccess(data: DeviceScanModelEntity) {
                    super.onSuccess(data)
                    Logger.d("connectDevice success :{}", data)
                    // The entity emitted by the repository is passed on, and it may be a different
                    // object from the argument given to connectDevice.
                    view.onConnectComplete(data)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.d("connectDevice error :{}", throwable)
                    view.handleError(throwable)
                }

            })
    }
}

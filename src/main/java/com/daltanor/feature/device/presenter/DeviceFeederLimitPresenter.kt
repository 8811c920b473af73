/*
 * Loads a feeder's device info and turns its food limit on or off for a given limit type, each
 * through the repository with a loading indicator around the call. Only success reaches the view.
 * On failure the indicator is hidden and nothing else happens, so the view keeps whatever state it
 * showed before.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.DeviceLimitView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.BaseObserver

class DeviceFeederLimitPresenter(val view: DeviceLimitView, private val model: DeviceRepository3) :
    BasePresenter<DeviceLimitView, DeviceRepository3>(view, model) {

    override fun destroy() {
        super.destroy()
    }

    fun getDeviceInfo(deviceId: Long, productModel: String) {
        Logger.d("getDeviceInfo deviceId:{} modelType:{}", deviceId, productModel)
        model.getDeviceInfo(deviceId, productModel, true)
            .subscribe(object : BaseObserver<DeviceInfoEntity>(this.model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: DeviceInfoEntity) {
                    super.onSuccess(data)
                    view.hideLoading()
                    view.renderInfo(data)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view.hideLoading()
                }

            })
    }

    /**
     * foodLimitType is captured by the observer and echoed back to renderLimit with the
     * repository's Boolean. This lets the view tell which limit the result belongs to, even when
     * several requests are in flight.
     */
    fun setFoodLimit(deviceId: Long, productModel: String, foodLimitType: Int, enable: Boolean) {
        Logger.d(
            "setChildLock deviceId:{} modelType:{} enable:{} foodLimit:{}",
            deviceId, productModel, enable, foodLimitType
        )
        model.setFoodLimit(
            deviceId,
            productModel,
            foodLimitType,
            enable,
            true
        )
            .subscribe(object : BaseObserver<Boolean>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: Boolean) {
                    super.onSuccess(data)
                    // The result is passed as given, and enable itself is not sent to the view.
                    view.renderLimit(data, foodLimitType)
                    view.hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view.hideLoading()
                }

            })
    }
}

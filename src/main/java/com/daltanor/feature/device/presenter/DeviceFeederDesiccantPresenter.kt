/*
 * Backs the feeder desiccant screen with three independent repository calls: loading the device
 * info, resetting the desiccant, and fetching a router string for the desiccant page. Each call
 * shows loading in onStart and hides it on success and on failure. Failures reach the view only
 * through the hidden indicator, with no error callback. The calls share no state, so they can be
 * made in any order.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.DeviceInfoView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.BaseObserver

class DeviceFeederDesiccantPresenter(val view: DeviceInfoView, private val model: DeviceRepository3) :
    BasePresenter<DeviceInfoView, DeviceRepository3>(view, model) {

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
     * Calls resetDesiccant, not any lock setting, and passes the Int it emits unchanged to
     * renderDesiccantReset.
     */
    fun setChildLock(deviceId: Long, productModel: String) {
        Logger.d("setChildLock deviceId:{} modelType:{}", deviceId, productModel)
        model.resetDesiccant(deviceId, productModel, true)
            .subscribe(object : BaseObserver<Int>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: Int) {
                    super.onSuccess(data)
                    // The view renders the result before loading is hidden, which is the opposite
                    // order to getDeviceInfo.
                    view.renderDesiccantReset(data)
                    view.hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view.hideLoading()
                }

            })
    }

    /**
     * Takes no device arguments. The router string from the repository is passed unchanged to
     * renderDesiccantRouter.
     */
    fun loadDesiccantRouter() {
        model
            .getDesiccantRouter(true)
            .subscribe(object : BaseObserver<String>(model) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    view.hideLoading()
                    view.renderDesiccantRouter(data)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view.hideLoading()
                }
            })
    }
}

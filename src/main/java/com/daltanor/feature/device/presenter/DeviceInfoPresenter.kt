/*
 * Handles the device detail screen: child lock, night mode, manual dispensing, device info and
 * records, each through one DeviceRepository3 call whose result goes to DeviceDetailView. Only the
 * child lock, night mode and dispense calls show loading on start. loadDeviceInfo hides loading
 * without ever showing it, and loadRecords touches neither. Where the request returns nothing, the
 * view is rendered from the values the caller passed in.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.lib.http.BizException
import unnamed.BaseObserver
import unnamed.DeviceDetailView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ServiceLocator
import java.util.LinkedList

class DeviceInfoPresenter(
    val deviceView: DeviceDetailView,
    val deviceRepository: DeviceRepository3
) : BasePresenter<DeviceDetailView, DeviceRepository3>(deviceView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    fun view(): DeviceDetailView {
        return deviceView
    }

    /**
     * The view is rendered from the Boolean the repository returns, not from the requested enable.
     * The last argument here is false, while setNightMode and dispenseFood pass true.
     */
    fun setChildLock(deviceId: Long, modelType: String, enable: Boolean) {
        Logger.info(
            "setChildLock deviceId:{} modelType:{} enable:{}",
            deviceId,
            modelType,
            enable
        )
        deviceRepository.setChildLock(
            deviceId,
            modelType,
            enable,
            false
        ).subscribe(object : BaseObserver<Boolean>(model) {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            override fun onSuccess(result: Boolean) {
                super.onSuccess(result)
                view().renderChildLock(result)
                view().hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view().hideLoading()
            }
        })
    }

    fun setNightMode(
        deviceId: Long,
        modelType: String,
        enable: Boolean,
        startTime: String,
        endTime: String
    ) {

        deviceRepository.setNightMode(
            deviceId,
            modelType,
            enable,
            startTime,
            endTime,
            true
        ).subscribe(object : BaseObserver<Void>(deviceRepository) {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            // The result is Void, so the view is rendered from the requested flag and times, and
            // loading is hidden before that render.
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                view().hideLoading()
                view().renderNightMode(enable, startTime, endTime)
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view().hideLoading()
            }
        })
    }

    fun dispenseFoodByHand(deviceId: Long, modelType: String, dispenseAmount: Int) {
        Logger.info(
            "dispenseFoodByHand deviceId:{} modelType:{} dispenseAmount:{}",
            deviceId,
            modelType,
            dispenseAmount
        )
        deviceRepository.dispenseFood(
            deviceId,
            modelType,
            dispenseAmount,
            true
        ).subscribe(object : BaseObserver<Void>(model) {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                // Renders the amount that was requested, since the call returns no data.
                view().renderDispense(dispenseAmount)
                view().hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view().hideLoading()
            }
        })
    }

    /**
     * onStart does not show loading, but both outcomes call hideLoading.
     */
    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        Logger.info("deviceId:{} modelType:{}", deviceId, modelType)
        deviceRepository.getDeviceInfoItems(deviceId, modelType, false)
            .subscribe(object : BaseObserver<List<*>>(deviceRepository) {
                override fun onStart() {
                    super.onStart()
                }

                override fun onSuccess(result: List<*>) {
                    super.onSuccess(result)
                    // Only the first item is checked: it must be an ItemEntity with itemType 0,
                    // whose data is read as a DeviceInfoEntity. The whole list then goes to
                    // renderInfo. An empty list, another itemType, or a null from getData renders
                    // nothing beyond hideLoading.
                    if (result.isNotEmpty()) {
                        if ((result[0] as ItemEntity).itemType == 0) {
                            val entity =
                                (result[0] as ItemEntity).getData(DeviceInfoEntity::class.java)
                            entity?.let {
                                view().renderInfo(it, result as List<ItemEntity>)
                            }
                        }
                    }
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                    // A BizException with code 1001 goes to the app-wide ExceptionEvent handler
                    // instead of the view. Any other BizException goes to renderError, and other
                    // throwables only hide loading.
                    if (throwable is BizException) {
                        if (throwable.error.code == 1001) {
                            ServiceLocator.get(ExceptionEvent::class.java)
                                .onHttpException("", true, throwable)
                        } else {
                            view().renderError(throwable)
                        }
                    }
                }
            })
    }

    fun loadRecords(deviceId: Long, modelType: String, date: String) {
        deviceRepository.getDeviceRecords(
            deviceId,
            modelType,
            date,
            false
        ).map {
            val itemEntitys = it
            val result = LinkedList<Any>()
            // An empty result is replaced by one EmptyEntity, so the view always gets at least one
            // row. No loading state or failure handling is overridden here.
            if (itemEntitys.isEmpty()) {
                result.add(EmptyEntity(8))
            } else {
                result.addAll(itemEntitys)
            }
            result
        }.subscribe(object : BaseObserver<List<*>>(deviceRepository) {
            override fun onSuccess(result: List<*>) {
                super.onSuccess(result)
                view().renderRecord(result as List<ItemEntity>)
            }
        })
    }

}

/*
 * Presenter that starts a firmware upgrade, polls until the device reports no newer version, and
 * loads device info with its versions for the upgrade view. startUpgrade only sends the request
 * and shows progress 0. Later progress comes from pollUpgradeProgress, whose map steps either emit
 * true or throw, so that retryWhen drives repeated polling. Its counters are local RetryCounter
 * objects, so each call to it starts with a fresh budget.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.executor.net.RetryThrowable
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.lib.http.BizException

import io.reactivex.ObservableSource
import org.json.JSONObject

import unnamed.ApiErrorInfo
import unnamed.BaseObserver
import unnamed.DeviceRepository3
import unnamed.DeviceUpgradeView
import unnamed.Logger
import unnamed.RetryCounter
import unnamed.RetryPolicy

class DeviceUpgradePresenter(val deviceView: DeviceUpgradeView, private val deviceRepository: DeviceRepository3) :
    BasePresenter<DeviceUpgradeView, DeviceRepository3>(deviceView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    fun startUpgrade(deviceId: Long, modelType: String) {
        // Success does nothing beyond the base handling. The view only sees progress 0 at start,
        // or an error on failure.
        deviceRepository.upgradeFeederVersion(deviceId, modelType, true).subscribe(object : BaseObserver<Void>() {
            override fun onSuccess(aVoid: Void) {
                super.onSuccess(aVoid)
            }

            override fun onStart() {
                super.onStart()
                deviceView.renderUpgrade(0)
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                deviceView.renderError(error)
            }
        })
    }

    fun pollUpgradeProgress(deviceId: Long, modelType: String) {
        val retryCount = RetryCounter()
        // The budget starts at 30, and the same value is passed to the RetryPolicy together with 5
        // * 1000.
        retryCount.value = 30
        val progressValue = RetryCounter()
        val retryStrategy =
            RetryPolicy(retryCount.value, 5 * 1000)
        deviceRepository.getFeederVersion(deviceId, false).map { s ->
            val jo = JSONObject(s!!)
            // lastVersion 0 means no newer firmware is offered. The chain below treats that as the
            // upgrade being finished.
            jo.optInt("lastVersion") == 0
        }.map { code: Boolean? ->
            Logger.info("checkUpdateProgress code:{} progressValue:{}", code, progressValue.value)
            // Each unfinished poll lowers the budget by one. The 30th unfinished poll brings it to
            // 0 and throws BizException, which ends polling with an error instead of a retry.
            if (!code!!) {
                retryCount.value--
                if (retryCount.value <= 0) {
                    Logger.info("checkUpdateProgress brake retryCount:{}", retryCount.value)
                    throw BizException(ApiErrorInfo())
                }
                // Progress climbs by 3 per unfinished poll and is capped at 99, so 100 only
                // appears on success. For example, 98 would become 101 and is held at 99.
                val progress = progressValue.value + 3
                progressValue.value = if (progress >= 100) 99 else progress
                deviceView.renderUpgrade(progressValue.value)
                Logger.info("checkUpdateProgress continue retryCount:{}", retryCount.value)
                // RetryThrowable goes to the strategy passed to retryWhen. When that strategy
                // emits, retryWhen resubscribes and the version is fetched again. Unfinished
                // states never reach the observer.
                throw RetryThrowable(true)
            }
            code
        }.retryWhen { retryStrategy.apply(it) as ObservableSource<*> }.subscribe(object : BaseObserver<Boolean>(deviceRepository) {
            override fun onSuccess(success: Boolean) {
                super.onSuccess(success)
                // Only true reaches this point through the chain above, and it sets the progress
                // to 100.
                if (success) {
                    deviceView.renderUpgrade(100)
                } else {
                    deviceView.renderError(BizException(ApiErrorInfo()))
                }
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                deviceView.renderError(error)
            }
        })
    }

    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        Logger.info("deviceId:{} modelType:{}", deviceId, modelType)
        // Version info is fetched only after device info succeeds. The view is rendered inside the
        // inner map, so if either request fails, rendering is skipped and loading is only hidden.
        deviceRepository.getDeviceInfo(deviceId, modelType, false)
            .flatMap { deviceInfo: DeviceInfoEntity ->
                deviceRepository.getFeederVersion(deviceId, false).map { input: String? ->
                    var currentVersion = ""
                    var latestVersion = ""
                    val jo = JSONObject(input!!)
                    currentVersion = jo.optString("currentVersion")
                    val availableNew = jo.optInt("lastVersion")
                    // lastVersion 1 fills latestVersion from deviceVersionNumber. Any other value
                    // leaves it empty.
                    if (availableNew == 1) {
                        latestVersion = jo.optString("deviceVersionNumber")
                    }
                    deviceView.renderDeviceInfo(deviceInfo, currentVersion, latestVersion)
                    deviceInfo
                }
            }
            .subscribe(object : BaseObserver<DeviceInfoEntity>(deviceRepository) {
                override fun onSuccess(deviceInfo: DeviceInfoEntity) {
                    super.onSuccess(deviceInfo)
                    Logger.info("getDeviceInfo onSuccess deviceInfo:{}", deviceInfo)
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

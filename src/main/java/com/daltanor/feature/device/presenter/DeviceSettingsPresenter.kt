package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import com.daltanor.feature.device.repository.entity.DeviceSettingItemEntity

import java.util.LinkedList

import org.json.JSONObject

import unnamed.BaseObserver
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsView
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2

class DeviceSettingsPresenter(
    val deviceSettingsView: DeviceSettingsView,
    private val deviceRepository: DeviceRepository3
) : BasePresenter<DeviceSettingsView, DeviceRepository3>(deviceSettingsView, deviceRepository) {
    override fun destroy() {
        super.destroy()
    }

    fun deleteDevice(deviceId: Long) {
        Logger.a("deleteDevice deviceId:{}", deviceId)
        deviceRepository.E(deviceId, true).a(object : BaseObserver<Boolean>() {
            override fun onSuccess(aBoolean: Boolean) {
                super.onSuccess(aBoolean)
                deviceSettingsView.hideLoading()
                deviceSettingsView.renderDelete()
            }

            override fun onStart() {
                super.onStart()
                deviceSettingsView.showLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.c(error)
                deviceSettingsView.hideLoading()
            }
        })
    }

    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        Logger.a("deviceId:{} modelType:{}", deviceId, modelType)
        deviceRepository.J(deviceId, modelType, false).a(object : BaseObserver<DeviceInfoEntity>(deviceRepository) {
            override fun onSuccess(deviceInfo: DeviceInfoEntity) {
                super.onSuccess(deviceInfo)
                Logger.a("getDeviceInfo onSuccess deviceInfo:{}", deviceInfo)
                // Loading stays visible here because fetchVersionInfo hides it once the version
                // step finishes.
                fetchVersionInfo(deviceInfo)
            }

            override fun onStart() {
                super.onStart()
                deviceSettingsView.showLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                deviceSettingsView.hideLoading()
            }
        })
    }

    fun fetchVersionInfo(deviceInfo: DeviceInfoEntity) {
        Logger.a("getDeviceInfo deviceInfo:{}", deviceInfo)
        // The settings list is rendered inside this mapping step, before onSuccess runs. onSuccess
        // then only has to hide loading.
        deviceRepository.P(deviceInfo.deviceId, false).w { input: String? ->
            var currentVersion = ""
            var latestVersion = ""
            // A null response fails at input!!, and a malformed one fails at JSONObject. Either
            // way onFailed still renders the list with empty versions.
            val jo = JSONObject(input!!)
            currentVersion = jo.optString("currentVersion")
            val availableNew = jo.optInt("lastVersion")
            // deviceVersionNumber is read only when lastVersion is exactly 1. Otherwise
            // latestVersion stays empty.
            if (availableNew == 1) {
                latestVersion = jo.optString("deviceVersionNumber")
            }
            renderDeviceAndVersion(deviceInfo, currentVersion, latestVersion)
            input
        }.a(object : BaseObserver<String>(deviceRepository) {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                deviceSettingsView.hideLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.c(error)
                // The list is still rendered without version data, so a version-lookup failure
                // never leaves the screen blank.
                renderDeviceAndVersion(deviceInfo, "", "")
                deviceSettingsView.hideLoading()
            }
        })
    }

    private fun renderDeviceAndVersion(
        deviceInfo: DeviceInfoEntity,
        currentVersion: String,
        latestVersion: String
    ) {
        Logger.a(
            "renderDeviceAndVersion deviceInfo:{} currentVersion:{} latestVersion:{}",
            deviceInfo,
            currentVersion,
            latestVersion
        )
        // The rows appear in the order they are added here. The device info item always comes
        // first.
        val data: MutableList<Any> = LinkedList()
        val deviceInfoEntity = ItemEntity(0)
        deviceInfoEntity.data = deviceInfo
        data.add(deviceInfoEntity)

        val feedEntity = DeviceSettingItemEntity(4)
        feedEntity.title = StringRes2.L1
        data.add(feedEntity)

        val quickFeedEntity = DeviceSettingItemEntity(1)
        quickFeedEntity.title = StringRes2.H1
        data.add(quickFeedEntity)

        //单次投喂量
        if (AppTools.isDebugMode() || AppTools.isDebugEnvironment() || deviceInfo.getExtra(
                DeviceFeederInfoEntity::class.java
            )?.allowFoodLimit == 1
        ) {
            val foodLimit = DeviceSettingItemEntity(2)
            foodLimit.title = StringRes2.F1
            foodLimit.subTitle = StringRes2.A1
            data.add(foodLimit)
        }

        val foodPlanEntity = DeviceSettingItemEntity(2)
        foodPlanEntity.title = StringRes2.E1
        data.add(foodPlanEntity)

        // These two rows exist only in debug mode or a debug environment.
        if (AppTools.isDebugMode() || AppTools.isDebugEnvironment()) {
            val pushViewTag = DeviceSettingItemEntity(2)
            pushViewTag.title = StringRes2.U
            data.add(pushViewTag)

            val wakeUpViewTag = DeviceSettingItemEntity(2)
            wakeUpViewTag.title = StringRes2.T
            data.add(wakeUpViewTag)
        }

        //儿童锁
        val lockViewTag = DeviceSettingItemEntity(2)
        lockViewTag.title = StringRes2.I1
        lockViewTag.subTitle = StringRes2.B1
        val lockState =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.childLock ?: 0
        // The switch is checked when childLock is 0 or when the feeder extra is absent, because of
        // the ?: 0 default.
        lockViewTag.isChecked = lockState == 0
        data.add(lockViewTag)

        //夜间模式
        var nightModel = false
        val nightModelViewTag =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        // Night mode counts as on only when nightModel == 1. A null extra or any other value
        // counts as day mode.
        if (nightModelViewTag?.nightModel == 1) {
            nightModel = true
        }
        val dayModel = !nightModel
        val dayViewTag = DeviceSettingItemEntity(2)
        dayViewTag.title = StringRes2.J1
        dayViewTag.subTitle = StringRes2.C1
        dayViewTag.isChecked = dayModel
        data.add(dayViewTag)

        //夜间模式
        if (!nightModel) {
            val nightViewTag =
                DeviceSettingItemEntity(2)
            nightViewTag.title = StringRes2.G1
            nightViewTag.content =
                "${deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.nightStartTime}-${
                    deviceInfo.getExtra(
                        DeviceFeederInfoEntity::class.java
                    )?.nightEndTime
                }"
            data.add(nightViewTag)
        }

        //wifi信息
        val wifiSignalViewTag =
            DeviceSettingItemEntity(2)
        wifiSignalViewTag.title = StringRes2.M1
        wifiSignalViewTag.content =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.wifiName ?: ""
        data.add(wifiSignalViewTag)

        // 固件版本升级
        val ruleEntity = DeviceSettingItemEntity(3)
        ruleEntity.title = StringRes2.K1
        ruleEntity.content =
            if (StringUtils2.g(latestVersion)) StringUtils2.d(StringRes2.D1) else latestVersion
        ruleEntity.setTag(ResourceIds2.q1, currentVersion)
        ruleEntity.setTag(ResourceIds2.r1, latestVersion)
        data.add(ruleEntity)
        // A trailing EmptyEntity(5) closes the list after the firmware row.
        data.add(EmptyEntity(5))
        deviceSettingsView.renderInfo(deviceInfo, data)
    }

    fun setChildLock(deviceId: Long, modelType: String, enable: Boolean) {
        Logger.a("setChildLock deviceId:{} modelType:{} enable:{}", deviceId, modelType, enable)
        deviceRepository.W(deviceId, modelType, enable, false)
            .a(object : BaseObserver<Boolean>(model) {
                override fun onSuccess(aBoolean: Boolean) {
                    super.onSuccess(aBoolean)
                    // The value the call returns is what gets rendered, not the enable argument
                    // that was sent.
                    deviceSettingsView.renderChildLock(aBoolean)
                    deviceSettingsView.hideLoading()
                }

                override fun onStart() {
                    super.onStart()
                    deviceSettingsView.showLoading()
                }

                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                    deviceSettingsView.hideLoading()
                }
            })
    }

    fun setNightMode(
        deviceId: Long,
        modelType: String,
        nightEnabled: Boolean,
        startTime: String,
        endTime: String
    ) {
        deviceRepository.b0(deviceId, modelType, nightEnabled, startTime, endTime, true)
            .a(object : BaseObserver<Void>(deviceRepository) {
                override fun onSuccess(aVoid: Void) {
                    super.onSuccess(aVoid)
                    deviceSettingsView.hideLoading()
                    // The requested values are echoed back to the view, because the result carries
                    // no data.
                    deviceSettingsView.renderNightMode(nightEnabled, startTime, endTime)
                }

                override fun onStart() {
                    super.onStart()
                    deviceSettingsView.showLoading()
                }

                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                    deviceSettingsView.hideLoading()
                }
            })
    }

    fun updateDeviceName(deviceId: Long, deviceName: String) {
        Logger.a("updateDeviceName deviceId:{} deviceName:{}", deviceId, deviceName)
        deviceRepository.Y(deviceId, deviceName, true).a(object : BaseObserver<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                deviceSettingsView.hideLoading()
                deviceSettingsView.renderName(s)
            }

            override fun onStart() {
                super.onStart()
                deviceSettingsView.showLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.c(error)
                deviceSettingsView.hideLoading()
            }
        })
    }


}

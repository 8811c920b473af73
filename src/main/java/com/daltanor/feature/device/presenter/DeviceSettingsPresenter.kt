/*
 * Presenter for a feeder's settings screen that loads the device info, then its firmware version,
 * and turns both into the ordered rows the view renders. It also deletes, renames and sets the
 * child lock and night mode. loadDeviceInfo shows loading and on success hands off to
 * fetchVersionInfo. fetchVersionInfo builds the list through renderDeviceAndVersion and hides the
 * indicator. The whole list is rebuilt each time from the feeder extra of the device info.
 */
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
import unnamed.StringIds
import unnamed.StringUtils2
import unnamed.ViewIds

class DeviceSettingsPresenter(
    val deviceSettingsView: DeviceSettingsView,
    private val deviceRepository: DeviceRepository3
) : BasePresenter<DeviceSettingsView, DeviceRepository3>(deviceSettingsView, deviceRepository) {
    override fun destroy() {
        super.destroy()
    }

    /**
     * Any successful result triggers renderDelete whatever its Boolean value. A failure is logged
     * and only hides loading.
     */
    fun deleteDevice(deviceId: Long) {
        Logger.info("deleteDevice deviceId:{}", deviceId)
        deviceRepository.deleteDevice(deviceId, true).subscribe(object : BaseObserver<Boolean>() {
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
                Logger.error(error)
                deviceSettingsView.hideLoading()
            }
        })
    }

    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        Logger.info("deviceId:{} modelType:{}", deviceId, modelType)
        deviceRepository.getDeviceInfo(deviceId, modelType, false).subscribe(object : BaseObserver<DeviceInfoEntity>(deviceRepository) {
            // Loading is not hidden here. The indicator stays up until fetchVersionInfo finishes,
            // so the info and the version rows appear together.
            override fun onSuccess(deviceInfo: DeviceInfoEntity) {
                super.onSuccess(deviceInfo)
                Logger.info("getDeviceInfo onSuccess deviceInfo:{}", deviceInfo)
                fetchVersionInfo(deviceInfo)
            }

            override fun onStart() {
                super.onStart()
                deviceSettingsView.showLoading()
            }

            // If the info request fails, fetchVersionInfo is never called and no rows are
            // rendered.
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                deviceSettingsView.hideLoading()
            }
        })
    }

    /**
     * It hides loading when done but never shows it itself. If it is called on its own, no
     * indicator appears.
     */
    fun fetchVersionInfo(deviceInfo: DeviceInfoEntity) {
        Logger.info("getDeviceInfo deviceInfo:{}", deviceInfo)
        // The rows are rendered inside map, before the observer sees the value. The observer's
        // onSuccess only hides loading.
        deviceRepository.getFeederVersion(deviceInfo.deviceId, false).map { input: String? ->
            var currentVersion = ""
            var latestVersion = ""
            // A null response fails the !! check, and a body that is not a JSON object makes
            // JSONObject throw. Either way the chain reaches onFailed, which renders the rows with
            // empty versions.
            val jo = JSONObject(input!!)
            currentVersion = jo.optString("currentVersion")
            val availableNew = jo.optInt("lastVersion")
            // lastVersion equal to 1 marks newer firmware, and only then is deviceVersionNumber
            // read. For 0 or a missing key, latestVersion stays empty and the firmware row shows
            // the up-to-date text.
            if (availableNew == 1) {
                latestVersion = jo.optString("deviceVersionNumber")
            }
            renderDeviceAndVersion(deviceInfo, currentVersion, latestVersion)
            input
        }.subscribe(object : BaseObserver<String>(deviceRepository) {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                deviceSettingsView.hideLoading()
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                Logger.error(error)
                // With empty versions the settings list is still shown, and the firmware row reads
                // as up to date.
                renderDeviceAndVersion(deviceInfo, "", "")
                deviceSettingsView.hideLoading()
            }
        })
    }

    /**
     * Rows are added in a fixed order: device header, share, help, optional food limit, feed
     * adjust, debug-only rows, child lock, night mode, optional night time range, Wi-Fi name,
     * firmware, then a trailing empty entity. Each getExtra call reads the feeder extra again.
     */
    private fun renderDeviceAndVersion(
        deviceInfo: DeviceInfoEntity,
        currentVersion: String,
        latestVersion: String
    ) {
        Logger.info(
            "renderDeviceAndVersion deviceInfo:{} currentVersion:{} latestVersion:{}",
            deviceInfo,
            currentVersion,
            latestVersion
        )
        val data: MutableList<Any> = LinkedList()
        val deviceInfoEntity = ItemEntity(0)
        deviceInfoEntity.setData(deviceInfo)
        data.add(deviceInfoEntity)

        val feedEntity = DeviceSettingItemEntity(4)
        feedEntity.title = StringIds.device_share
        data.add(feedEntity)

        val quickFeedEntity = DeviceSettingItemEntity(1)
        quickFeedEntity.title = StringIds.device_help
        data.add(quickFeedEntity)

        //单次投喂量
        if (AppTools.isDebugMode() || AppTools.isDebugEnvironment() || deviceInfo.getExtra(
                DeviceFeederInfoEntity::class.java
            )?.allowFoodLimit == 1
        ) {
            // The food limit row appears in debug mode, in a debug environment, or when
            // allowFoodLimit equals 1. Outside debug, a missing extra makes the check null and
            // hides the row.
            val foodLimit = DeviceSettingItemEntity(2)
            foodLimit.title = StringIds.feed_limit
            foodLimit.subTitle = StringIds.feed_limit_desc
            data.add(foodLimit)
        }

        val foodPlanEntity = DeviceSettingItemEntity(2)
        foodPlanEntity.title = StringIds.feed_adjust
        data.add(foodPlanEntity)

        // These two rows are added only in debug mode or a debug environment. Outside those, the
        // list has two fewer rows.
        if (AppTools.isDebugMode() || AppTools.isDebugEnvironment()) {
            val pushViewTag = DeviceSettingItemEntity(2)
            pushViewTag.title = StringIds.pour_food
            data.add(pushViewTag)

            val wakeUpViewTag = DeviceSettingItemEntity(2)
            wakeUpViewTag.title = StringIds.device_reset
            data.add(wakeUpViewTag)
        }

        //儿童锁
        val lockViewTag = DeviceSettingItemEntity(2)
        lockViewTag.title = StringIds.child_lock
        lockViewTag.subTitle = StringIds.child_lock_desc
        // A missing extra or childLock counts as 0, and the switch is checked exactly when the
        // value is 0. For example, childLock 1 gives an unchecked switch.
        val lockState =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.childLock ?: 0
        lockViewTag.checked = lockState == 0
        data.add(lockViewTag)

        //夜间模式
        var nightModel = false
        // Night mode counts as on only when nightModel equals 1. A missing extra or any other
        // value leaves it off.
        val nightModelViewTag =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)
        if (nightModelViewTag?.nightModel == 1) {
            nightModel = true
        }
        val dayModel = !nightModel
        val dayViewTag = DeviceSettingItemEntity(2)
        dayViewTag.title = StringIds.night_mode
        dayViewTag.subTitle = StringIds.night_mode_desc
        // The switch shows the inverse of nightModel: nightModel 1 gives an unchecked switch, and
        // 0 gives a checked one.
        dayViewTag.checked = dayModel
        data.add(dayViewTag)

        //夜间模式
        if (!nightModel) {
            // The time range row is added only while nightModel is not 1, that is, while the
            // switch above is checked.
            val nightViewTag =
                DeviceSettingItemEntity(2)
            nightViewTag.title = StringIds.night_mode_time
            // The content is "start-end" built by a string template. If the extra is absent, both
            // nullable values print as null and the row reads "null-null".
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
        wifiSignalViewTag.title = StringIds.wifi_name
        // A missing extra or Wi-Fi name shows an empty string rather than null.
        wifiSignalViewTag.content =
            deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.wifiName ?: ""
        data.add(wifiSignalViewTag)

        // 固件版本升级
        val ruleEntity = DeviceSettingItemEntity(3)
        ruleEntity.title = StringIds.firmware_upgrade
        // With no newer version the row shows the localized up-to-date text. Otherwise it shows
        // the version itself, so a latestVersion of "1.2.0" displays "1.2.0".
        ruleEntity.content =
            if (StringUtils2.isEmpty(latestVersion)) StringUtils2.getString2(StringIds.firmware_latest) else latestVersion
        // Both versions are attached to the row as tags, current in tag_ext_0 and latest in
        // tag_ext_1. The latest value may be empty.
        ruleEntity.setTag(ViewIds.tag_ext_0, currentVersion)
        ruleEntity.setTag(ViewIds.tag_ext_1, latestVersion)
        data.add(ruleEntity)
        data.add(EmptyEntity(5))
        // The list is typed as Any, so it is cast to List<ItemEntity> for the view. The generic
        // cast does not check each element.
        deviceSettingsView.renderInfo(deviceInfo, data as List<ItemEntity>)
    }

    fun setChildLock(deviceId: Long, modelType: String, enable: Boolean) {
        Logger.info("setChildLock deviceId:{} modelType:{} enable:{}", deviceId, modelType, enable)
        // The view receives the Boolean the repository returns, not the enable argument. On
        // failure only loading is hidden, and the switch is not re-rendered.
        deviceRepository.setChildLock(deviceId, modelType, enable, false)
            .subscribe(object : BaseObserver<Boolean>(model) {
                override fun onSuccess(aBoolean: Boolean) {
                    super.onSuccess(aBoolean)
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
        // The view is updated with the requested values, not with response data, and only after
        // success. On failure nothing is re-rendered.
        deviceRepository.setNightMode(deviceId, modelType, nightEnabled, startTime, endTime, true)
            .subscribe(object : BaseObserver<Void>(deviceRepository) {
                override fun onSuccess(aVoid: Void) {
                    super.onSuccess(aVoid)
                    deviceSettingsView.hideLoading()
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
        Logger.info("updateDeviceName deviceId:{} deviceName:{}", deviceId, deviceName)
        deviceRepository.updateDeviceName(deviceId, deviceName, true).subscribe(object : BaseObserver<String>() {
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
                Logger.error(error)
                deviceSettingsView.hideLoading()
            }
        })
    }


}

/*
 * Shows and edits the settings of one water device whose id comes from the launch Intent, and
 * closes at once when that id is missing or 0. Every resume fetches the device details as JSON,
 * maps the data object onto WaterDeviceDetailEntity.DataBean, stores it in currentDeviceInfo and
 * renders it. Only that render wires the row and switch listeners. A switch change posts a partial
 * update holding just the changed field: success reloads the details, and failure runs a rollback
 * that restores the last loaded value. Code-driven switch changes raise the shared
 * isUpdatingFromServer flag so the listeners ignore them, and device commands are refused unless
 * the device is reported online.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterSettingsBinding
import com.daltanor.feature.device.event.DeviceRemoveEvent
import com.daltanor.feature.device.presenter.DeviceSettingsNewPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceDetailEntity
import unnamed.ApiConfig
import unnamed.CallbackRegistry
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsNewView
import unnamed.DialogActionListener
import unnamed.DrawableIds
import unnamed.InputDialog
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.FeatureChecker
import unnamed.ViewLinker

/**
 * Acts as the DeviceSettingsNewView handed to the presenter as this; in this screen the presenter
 * is used only for deletion.
 */
class VideoWaterSettingsActivity : BaseCompatActivity(), DeviceSettingsNewView {

    /**
     * Target device id read from the "deviceId" extra; 0 means missing and closes the screen in
     * onCreate. Every request sends it, while the share and filter screens take the id from
     * currentDeviceInfo instead.
     */
    private var deviceId: Long = 0
    /**
     * Last details parsed from a 200 response, null until the first load succeeds. Rollbacks, the
     * offline check and sub-screen extras all read it, so until the reload after an update it
     * still holds the old values.
     */
    private var currentDeviceInfo: WaterDeviceDetailEntity.DataBean? = null
    /**
     * Guard flag: while true, every switch listener returns at once, so switches set by code
     * during a render, rollback or pair re-selection send no request. Each writer sets it inside
     * try and clears it in finally, so an exception cannot leave the listeners muted.
     */
    private var isUpdatingFromServer: Boolean = false

    /**
     * Built on first access, which in this screen is the deletion confirmed in handleDelete.
     */
    private val presenter: DeviceSettingsNewPresenter by lazy {
        DeviceSettingsNewPresenter(
            this,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )
    }

    lateinit var binding: ActivityWaterSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterSettingsBinding.inflate(layoutInflater)!!
        setContentView(binding.root)
        // The soundRow click only closes the screen. It is wired here, before any data loads,
        // while every other row gets its listener only in renderInfo.
        binding.soundRow.setOnClickListener { onBackClick() }

        // 从Intent中获取设备ID
        deviceId = intent.getLongExtra("deviceId", 0)
        // A missing extra yields the default 0, so the screen shows a toast and closes instead of
        // querying with id 0.
        if (deviceId == 0L) {
            Toast.makeText(this, StringUtils2.getStringRes(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
    }

    // ==================== 返回按钮 ====================

    private fun onBackClick() {
        finish()
    }

    // ==================== 设备信息相关方法 ====================

    private fun loadDeviceInfo() {
        // Shows the blocking loader, and both the success and the error callbacks hide it again.
        // The query carries the device id and the signed-in user id.
        showBlockLoading()
        val api = "${ApiConfig.baseUrl()}/ownerApp/owner-device/selectDeviceById?deviceId=$deviceId&userId=${AccountManager.getUid()}"

        DeviceRepository.getJson(
            this,
            api,
            { response -> handleDeviceInfoResponse(response) },
            { error -> onLoadDeviceError(error.orEmpty()) }
        )
    }

    /**
     * Fetches the details again each time the screen returns to the foreground, for example after
     * a sub-screen opened from here closes. Each reload re-renders every switch and re-wires all
     * listeners.
     */
    override fun onResume() {
        super.onResume()
        loadDeviceInfo()
    }

    /**
     * Only code 200 is accepted: Gson maps the data object onto DataBean and the result is
     * rendered. Any other code shows the server msg, or an empty message when msg is absent. A
     * malformed body, or a missing or non-numeric code, throws and lands in the catch, which shows
     * a generic load error and keeps the previous currentDeviceInfo.
     */
    private fun handleDeviceInfoResponse(response: String) {
        hideBlockLoading()
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            if (jsonObject.get("code").asInt == 200) {
                val dataObject = jsonObject.getAsJsonObject("data")
                val gson = Gson()
                val deviceInfo = gson.fromJson(dataObject, WaterDeviceDetailEntity.DataBean::class.java)
                println("@@@        loadDeviceInfo     waterPlanCycle=" + deviceInfo.getWaterPlanCycle())
                renderInfo(deviceInfo)
            } else {
                val msg = jsonObject.get("msg")?.asString ?: ""
                ToastHelper.showMessage(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getStringRes(StringRes2.loadResponseError), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On a transport failure, hides the loader and formats the error text into the load-failed
     * message. A null error becomes an empty string at the call site.
     */
    private fun onLoadDeviceError(error: String) {
        hideBlockLoading()
        ToastHelper.showMessage(StringUtils2.getFormattedString(StringRes2.loadFailedWithMsg, error))
    }

    /**
     * Stores the details first, so the listeners and checks wired at the end read the new values.
     * Status "0" means online and picks the online label and color; every other value, null
     * included, counts as offline. A lastVersion of 0 shows the firmware as latest, and any other
     * value shows it as updatable.
     */
    private fun renderInfo(deviceInfo: WaterDeviceDetailEntity.DataBean) {
        this.currentDeviceInfo = deviceInfo
        // 更新UI显示
        binding.titleText.text = deviceInfo.getDeviceName()
        val statusResource = if (deviceInfo.getStatus() == "0") StringRes2.statusOnline else StringRes2.statusOffline
        binding.subtitleText.setText(statusResource)

        // 根据Wi-Fi信号强度设置vibrateIcon图标
        val wifiIconResource = signalIconFor(deviceInfo.getWifiRssi())
        binding.vibrateIcon.setImageResource(wifiIconResource)

        // 设置状态文字颜色
        if (deviceInfo.getStatus() == "0") {
            binding.subtitleText.setTextColor(resources.getColor(ResourceIds.statusOnlineColor))
        } else {
            binding.subtitleText.setTextColor(resources.getColor(ResourceIds.statusOfflineColor))
        }

        // 设置固件版本信息
        val versionTextResource = if (deviceInfo.getLastVersion() == 0) StringRes2.firmwareLatest else StringRes2.firmwareUpdatable
        binding.valueText.setText(StringUtils2.getStringRes(versionTextResource))

        // A null Wi-Fi name falls back to a fixed label.
        binding.footerText.text = deviceInfo.getWifiName() ?: "DALTANOR"

        // saveButton文字在applyUnbindCopy方法中处理

        isUpdatingFromServer = true
        // Writes the switch values with the guard raised, because from the second render on the
        // listeners are already attached and would send each value straight back as an update. The
        // encodings are inverted: the reminder, pet-drinking message and child lock switches are
        // checked when their value is 0, while the watermark switch is checked when osdMark is 1.
        try {
            binding.vibrateCheck.isChecked = deviceInfo.getFifteenDayCleaningReminder() == 0
            applyWaterSupplyModeSelection(deviceInfo.getWaterSupplyMode())
            applyWaterQualityWaterChangeModeSelection(deviceInfo.getWaterQualityWaterChangeMode())
            binding.scheduleCheck.isChecked = deviceInfo.getPetDrinkingMsgSwith() == 0
            binding.soundCheck.isChecked = deviceInfo.getChildLock() == 0
            binding.alarmCheck.isChecked = deviceInfo.getOsdMark() == 1
        } finally {
            isUpdatingFromServer = false
        }

        // The resetRow is shown only when FeatureChecker accepts the camera version.
        val supportResetRow = FeatureChecker.isOsdSupported(deviceInfo.getCameraVersion())
        binding.resetRow.visibility = if (supportResetRow) View.VISIBLE else View.GONE
        binding.statusText.text=deviceInfo.getMac()
        ViewLinker.link(binding.summaryText, binding.statusText)
        ViewLinker.link(binding.statusText,  binding.statusText)

        // notifyRow, which opens the AI butler screen, is visible only when the device's userId
        // equals the signed-in user.
        val currentUserId: Long = AccountManager.getUid()
        val showLocalActions = deviceInfo.getUserId() == currentUserId
        binding.notifyRow.visibility = if (showLocalActions) View.VISIBLE else View.GONE
        // Picks the unbind or remove wording, then wires the listeners. Every render repeats this,
        // and setOnClickListener replaces the earlier listener rather than adding another.
        applyUnbindCopy(deviceInfo.getUserId())
        // 设置点击事件
        setupClickListeners()

    }

    /**
     * The night vision, volume, night mode and home mode rows check blockOfflineCommand first, and
     * the camera, AI butler and filter methods check it themselves. While the device is offline
     * these only show a toast. Share, rename, help images, upgrade, reset and unbind open whatever
     * the status.
     */
    private fun setupClickListeners() {
        println("@@@        setupClickListeners   waterPlanCycle="+currentDeviceInfo?.getWaterPlanCycle())
        // 关于 - 分享
        binding.aboutRow.setOnClickListener {
            openShare()
        }

        binding.locationIcon.setOnClickListener {
            onNameEditClick()
        }
        binding.timeRow.setOnClickListener {
            openFilterReset()
        }

        binding.languageRow.setOnClickListener {
            openCameraSettings()
        }
        // 通知 - AI管家
        binding.notifyRow.setOnClickListener {
            openAiButler()
        }

        // 恢复出厂设置 - 夜视模式
        binding.brightnessRow.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            openYeShiType()
        }

        // 用户反馈 - 音量
        binding.helpRow.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            openVolumeSettings()
        }

        // 版本号 - 帮助图片
        binding.unitRow.setOnClickListener {
            openHelpImage()
        }

        // 夜间模式
        binding.sleepRow.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            openNightMode()
        }
        binding.saveButton.setOnClickListener { onDeleteClick() }
        // 隐私政策 - 固件升级
        binding.privacyRow.setOnClickListener {
            openUpgrade()
        }
        // 日期区域 - 居家模式
        binding.dateRow.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            openHomeMode()
        }
        // 反馈区域 - 重置
        binding.feedbackRow.setOnClickListener {
            openDeviceReset()
        }

        // 设置开关监听器
        setupSwitchListeners()
    }

    /**
     * Wires the eight switches. The two water-supply switches form one pair and the two
     * water-change switches another, and the handlers keep each pair mutually exclusive.
     */
    private fun setupSwitchListeners() {
        // 15天清洁提醒 - 开关/关闭
        binding.vibrateCheck.setOnCheckedChangeListener { _, isChecked ->
            onFifteenDayReminderToggled(isChecked)
        }

        // 加水 - 开关/关闭
        binding.notifyCheck.setOnCheckedChangeListener { _, isChecked ->
            onWaterSupplyToggled(isChecked)
        }

        // 不加水 - 开关/关闭
        binding.heatCheck.setOnCheckedChangeListener { _, isChecked ->
            onWaterSupplyOffToggled(isChecked)
        }

        // 自动换水 - 开关/关闭
        binding.autoCheck.setOnCheckedChangeListener { _, isChecked ->
            onWaterQualityChangeToggled(isChecked)
        }

        // 轻度换水 - 开关/关闭
        binding.lightCheck.setOnCheckedChangeListener { _, isChecked ->
            onWaterQualityToggledOff(isChecked)
        }

        // 宠物喝水提醒 - 开关/关闭
        binding.scheduleCheck.setOnCheckedChangeListener { _, isChecked ->
            onPetDrinkingToggled(isChecked)
        }

        // 童锁
        binding.soundCheck.setOnCheckedChangeListener { _, isChecked ->
            onChildLockToggled(isChecked)
        }

        // 时间水印
        binding.alarmCheck.setOnCheckedChangeListener { _, isChecked ->
            onOsdMarkToggled(isChecked)
        }
    }

    /**
     * Watermark switch: sends osdMark 1 when checked and 0 when unchecked, through its own camera
     * endpoint instead of updateSetting. If the device is offline, all command switches are reset
     * to the stored values. The previous value is captured before the request so the rollback can
     * restore it: with a stored osdMark of 1, a failed request to set 0 puts the switch back to
     * checked.
     */
    private fun onOsdMarkToggled(checked: Boolean) {
        // 程序化更新 UI 不触发请求，避免循环
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        val prevOsdMark = currentDeviceInfo?.getOsdMark()
        updateOsdMark(if (checked) 1 else 0) {
            // 接口失败，恢复UI状态（不触发监听器）
            isUpdatingFromServer = true
            try {
                binding.alarmCheck.isChecked = (prevOsdMark == 1)
            } finally {
                isUpdatingFromServer = false
            }
        }
    }

    /**
     * Maps the signal value to one of four icons using inclusive thresholds of 80, 60 and 40; null
     * counts as 0. For example, 65 gives the good icon, 40 the fair icon and 39 the weak one.
     * Larger numbers are treated as stronger signal.
     */
    private fun signalIconFor(wifiRssi: Int?): Int {
        val signalStrength = wifiRssi ?: 0

        return when {
            signalStrength >= 80 -> DrawableIds.wifiSignalStrong  // 信号强度好
            signalStrength >= 60 -> DrawableIds.wifiSignalGood  // 信号强度中等
            signalStrength >= 40 -> DrawableIds.wifiSignalFair  // 信号强度较弱
            else -> DrawableIds.wifiSignalWeak  // 信号强度差或无信号
        }
    }

    /**
     * True only when an owner id is known (greater than 0) and differs from the signed-in user. An
     * owner id of 0 or below therefore counts as the user's own device.
     */
    private fun isSharedUser(ownerUserId: Long): Boolean {
        val currentUserId: Long = AccountManager.getUid()
        return ownerUserId > 0L && ownerUserId != currentUserId
    }

    /**
     * Sets the bottom button to remove-shared wording for a shared device and to unbind wording
     * otherwise. handleDelete uses the same test to pick the dialog texts.
     */
    private fun applyUnbindCopy(ownerUserId: Long) {
        val labelRes = if (isSharedUser(ownerUserId)) {
            StringRes2.removeSharedDevice
        } else {
            StringRes2.unbindDevice
        }
        binding.saveButton.setText(labelRes)
    }

    // ==================== 开关事件处理方法 ====================

    /**
     * 15天清洁提醒开关事件
     */
    private fun onFifteenDayReminderToggled(checked: Boolean) {
        // Checked sends fifteenDayCleaningReminder 0 and unchecked sends 1, matching how
        // renderInfo reads the value.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        updateSetting(fifteenDayCleaningReminder = if (checked) 0 else 1)
    }

    /**
     * 加水开关事件
     */
    private fun onWaterSupplyToggled(checked: Boolean) {
        // Checking "add water" first redraws the pair with the guard raised, which unchecks the
        // partner without firing its handler, and then posts waterSupplyMode CHANGE. On failure
        // the pair returns to the last loaded mode. Unchecking sends nothing: the pair is written
        // as complements, so the partner is already off and this switch is turned back on. The
        // mode therefore changes only by checking the opposite switch.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        if (checked) {
            val prevMode = currentDeviceInfo?.getWaterSupplyMode()
            isUpdatingFromServer = true
            try {
                applyWaterSupplyModeSelection("CHANGE")
            } finally {
                isUpdatingFromServer = false
            }
            updateSetting(waterSupplyMode = "CHANGE", onError = {
                isUpdatingFromServer = true
                try {
                    applyWaterSupplyModeSelection(prevMode)
                } finally {
                    isUpdatingFromServer = false
                }
            })
        } else {
            // 两个开关不能同时关闭：若"不加水"开关也未选中，则恢复选中"加水"
            if (!binding.heatCheck.isChecked) {
                isUpdatingFromServer = true
                try {
                    applyWaterSupplyModeSelection("CHANGE")
                } finally {
                    isUpdatingFromServer = false
                }
            }
        }
    }

    /**
     * 不加水开关事件
     */
    private fun onWaterSupplyOffToggled(checked: Boolean) {
        // Mirrors onWaterSupplyToggled for the "no water" switch. Checking it posts NO_CHANGE, and
        // any loaded mode other than CHANGE, null included, renders this switch as checked.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        if (checked) {
            val prevMode = currentDeviceInfo?.getWaterSupplyMode()
            isUpdatingFromServer = true
            try {
                applyWaterSupplyModeSelection("NO_CHANGE")
            } finally {
                isUpdatingFromServer = false
            }
            updateSetting(waterSupplyMode = "NO_CHANGE", onError = {
                isUpdatingFromServer = true
                try {
                    applyWaterSupplyModeSelection(prevMode)
                } finally {
                    isUpdatingFromServer = false
                }
            })
        } else {
            // 两个开关不能同时关闭：若"加水"开关也未选中，则恢复选中"不加水"
            if (!binding.notifyCheck.isChecked) {
                isUpdatingFromServer = true
                try {
                    applyWaterSupplyModeSelection("NO_CHANGE")
                } finally {
                    isUpdatingFromServer = false
                }
            }
        }
    }

    /**
     * 自动换水开关事件
     */
    private fun onWaterQualityChangeToggled(checked: Boolean) {
        // Handles mode 0 (auto change) of the water-change pair with the same flow as the supply
        // pair. It redraws under the guard, posts waterQualityWaterChangeMode 0 and rolls back to
        // the last loaded mode on failure. Unchecking only re-selects this switch when the partner
        // is off.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        if (checked) {
            val prevMode = currentDeviceInfo?.getWaterQualityWaterChangeMode()
            isUpdatingFromServer = true
            try {
                applyWaterQualityWaterChangeModeSelection(0)
            } finally {
                isUpdatingFromServer = false
            }
            updateSetting(waterQualityWaterChangeMode = 0, onError = {
                isUpdatingFromServer = true
                try {
                    applyWaterQualityWaterChangeModeSelection(prevMode)
                } finally {
                    isUpdatingFromServer = false
                }
            })
        } else {
            // 两个开关不能同时关闭：若"轻度换水"开关也未选中，则恢复选中"自动换水"
            if (!binding.lightCheck.isChecked) {
                isUpdatingFromServer = true
                try {
                    applyWaterQualityWaterChangeModeSelection(0)
                } finally {
                    isUpdatingFromServer = false
                }
            }
        }
    }

    /**
     * 轻度换水开关事件
     */
    private fun onWaterQualityToggledOff(checked: Boolean) {
        // Counterpart for lightCheck with mode 1. Any loaded mode other than 0, null included,
        // shows lightCheck as the selected switch.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        if (checked) {
            val prevMode = currentDeviceInfo?.getWaterQualityWaterChangeMode()
            isUpdatingFromServer = true
            try {
                applyWaterQualityWaterChangeModeSelection(1)
            } finally {
                isUpdatingFromServer = false
            }
            updateSetting(waterQualityWaterChangeMode = 1, onError = {
                isUpdatingFromServer = true
                try {
                    applyWaterQualityWaterChangeModeSelection(prevMode)
                } finally {
                    isUpdatingFromServer = false
                }
            })
        } else {
            // 两个开关不能同时关闭：若"自动换水"开关也未选中，则恢复选中"轻度换水"
            if (!binding.autoCheck.isChecked) {
                isUpdatingFromServer = true
                try {
                    applyWaterQualityWaterChangeModeSelection(1)
                } finally {
                    isUpdatingFromServer = false
                }
            }
        }
    }

    /**
     * 宠物喝水提醒开关事件
     */
    private fun onPetDrinkingToggled(checked: Boolean) {
        // Checked sends petDrinkingMsgSwith 0. The rollback restores the loaded value, so with a
        // stored 1 the switch returns to unchecked after a failed request.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        val prevValue = currentDeviceInfo?.getPetDrinkingMsgSwith()
        updateSetting(petDrinkingMsgSwith = if (checked) 0 else 1, onError = {
            isUpdatingFromServer = true
            try {
                binding.scheduleCheck.isChecked = (prevValue == 0)
            } finally {
                isUpdatingFromServer = false
            }
        })
    }

    /**
     * 童锁开关事件
     */
    private fun onChildLockToggled(checked: Boolean) {
        // Checked sends childLock 0 and unchecked sends 1, the same inverted encoding renderInfo
        // uses.
        if (isUpdatingFromServer) return
        if (blockOfflineCommand()) {
            restoreCommandSwitches()
            return
        }
        updateSetting(childLock = if (checked) 0 else 1)
    }

    /**
     * Posts only deviceId and osdMark to the camera setting endpoint. The caller's rollback is
     * passed to both the response handler and the failure handler.
     */
    private fun updateOsdMark(
        osdMark: Int,
        onError: () -> Unit
    ) {
        val api = "${ApiConfig.baseUrl()}/ownerApp/camera/updateSetting"
        val params: Map<String, Any> = mapOf(
            "deviceId" to deviceId,
            "osdMark" to osdMark
        )
        DeviceRepository.postMap(
            this,
            api,
            params,
            { response -> handleOsdMarkResponse(onError, response) },
            { error -> onOsdMarkError(onError, error.orEmpty()) }
        )
    }

    /**
     * Code 200 shows a success toast and reloads the details, which re-renders every switch. Any
     * other code, or an unparsable body, runs the rollback first and then shows the failure
     * message, using the server msg or an unknown-error text.
     */
    private fun handleOsdMarkResponse(
        onError: () -> Unit,
        response: String
    ) {
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getStringRes(StringRes2.settingUpdated), Toast.LENGTH_SHORT)
                    .show()
                loadDeviceInfo()
            } else {
                onError()
                val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getStringRes(
                    StringRes2.unknownError)
                ToastHelper.showMessage(
                    StringUtils2.getFormattedString(StringRes2.settingUpdateFailedWithMsg, msg)
                )
            }
        } catch (_: Exception) {
            onError()
            ToastHelper.showMessage(StringUtils2.getStringRes(StringRes2.settingResponseError))
        }
    }

    /**
     * On a request-level failure, rolls back and then shows the error text.
     */
    private fun onOsdMarkError(
        onError: () -> Unit,
        errorMsg: String
    ) {
        onError()
        ToastHelper.showMessage(
            StringUtils2.getFormattedString(StringRes2.requestFailedWithMsg, errorMsg)
        )
    }

    // ==================== 导航方法 ====================

    private fun openYeShiType() {
        // 跳转到夜视类型设置页面
        val currentInfo = currentDeviceInfo
        // Passes the device id together with the night switch and night vision values from the
        // last load.
        val intent = Intent(this, YeShiTypeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("nightSwitch", currentInfo?.getNightSwitch())
        intent.putExtra("nightVision", currentInfo?.getNightVision())
        startActivity(intent)
    }

    /**
     * Passes the microphone and voice volume values from the last load.
     */
    private fun openVolumeSettings() {
        // 跳转到音量设置页面
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, VideoWaterVolumeSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("cameraMic", currentInfo?.getCameraMic())
        intent.putExtra("voiceVolume", currentInfo?.getVoiceVolume())
        startActivity(intent)
    }

    /**
     * Missing numeric values default to 0 and waterPlanCycle defaults to an empty string. The
     * night start and end times are passed unchanged.
     */
    private fun openNightMode() {
        // 跳转到夜间模式页面
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, VideoWaterNightModeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("nightModel", currentInfo?.getNightModel() ?: 0)
        intent.putExtra("waterPlanCycle", currentInfo?.getWaterPlanCycle() ?: "")
        intent.putExtra("lighting", currentInfo?.getLighting() ?: 0)
        intent.putExtra("sound", currentInfo?.getSound() ?: 0)
        intent.putExtra("notWork", currentInfo?.getNotWork() ?: 0)
        intent.putExtra("autoWaterReplenishment", currentInfo?.getAutoWaterReplenishment() ?: 0)
        intent.putExtra("nightStartTime", currentInfo?.getNightStartTime())
        intent.putExtra("nightEndTime", currentInfo?.getNightEndTime())
        startActivity(intent)
    }

    /**
     * Passes only a fixed asset directory name and no device data.
     */
    private fun openHelpImage() {
        // 跳转到帮助图片页面
        val intent = Intent(this@VideoWaterSettingsActivity, DeviceHelpImageActivity::class.java)
            .putExtra("assetDir", "fc40")
        startActivity(intent)
    }

    /**
     * Does nothing while the device is offline; otherwise passes the camera and timer switch
     * values.
     */
    private fun openCameraSettings() {
        val currentInfo = currentDeviceInfo
        if (blockOfflineCommand()) return
        val intent = Intent(this@VideoWaterSettingsActivity, CameraWaterSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("cameraSwitch", currentInfo?.getCameraSwitch())
        intent.putExtra("timerSwitch", currentInfo?.getTimerSwitch())
        startActivity(intent)
    }

    /**
     * Does nothing while the device is offline; otherwise passes the pet-related switches and the
     * device type. Only the owner can reach this screen, because renderInfo hides notifyRow from
     * other users.
     */
    private fun openAiButler() {
        if (blockOfflineCommand()) return
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, AiButlerActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("petAppear", currentInfo?.getPetAppear())
        intent.putExtra("petFrame", currentInfo?.getPetFrame())
        intent.putExtra("petFeeding", currentInfo?.getPetFeeding())
        intent.putExtra("deviceType", currentInfo?.getDeviceType())
        startActivity(intent)
    }

    /**
     * Opens the reset screen with only the searchDevice flag set to true; no device id is passed.
     */
    private fun openDeviceReset() {
        // 跳转到设备重置页面
        val intent = Intent(this, DeviceResetActivity::class.java)
            .putExtra("searchDevice",true)
        startActivity(intent)
    }

    /**
     * Does nothing while the device is offline; otherwise passes the home mode switch value.
     */
    private fun openHomeMode() {
        if (blockOfflineCommand()) return
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, VideoWaterJuJiaMoShiSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("homeModeSwitch", currentInfo?.getHomeModeSwitch())
        startActivity(intent)
    }

    /**
     * Passes lastVersion, mcuVersion and cameraVersion from the last load, with no offline check.
     */
    private fun openUpgrade() {
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, DeviceUpdateFeederActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("lastVersion", currentInfo?.getLastVersion())
        intent.putExtra("mcuVersion", currentInfo?.getMcuVersion())
        intent.putExtra("cameraVersion", currentInfo?.getCameraVersion())
        startActivity(intent)
    }

    /**
     * Takes the id from the loaded details rather than from the deviceId field, so it is null if
     * no details have been stored.
     */
    private fun openShare() {
        // 跳转到设备分享页面
        val currentInfo = currentDeviceInfo
        val intent = Intent(this, DeviceShareActivity::class.java)
        intent.putExtra("deviceId", currentInfo?.getDeviceId())
        startActivity(intent)
    }

    /**
     * Opens the filter screen by class-name string, so renaming that class is not caught at
     * compile time. Does nothing while offline, and missing filter values default to 0, or to an
     * empty change time.
     */
    private fun openFilterReset() {
        // 跳转到滤芯重置页面
        if (blockOfflineCommand()) return
        val currentInfo = currentDeviceInfo
        val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.VideoWaterFilterElementResetActivity")
        intent.putExtra("deviceId", currentInfo?.getDeviceId())
        intent.putExtra("filterUseDays", currentInfo?.getFilterUseDays() ?: 0)
        intent.putExtra("filterLifeCycle", currentInfo?.getFilterLifeCycle() ?: 0)
        intent.putExtra("filterChangeTime", currentInfo?.getFilterChangeTime() ?: "")
        intent.putExtra("filterRemainingDays", currentInfo?.getFilterRemainingDays() ?: 0)
        intent.putExtra("deviceType", currentInfo?.getDeviceType())
        startActivity(intent)
    }

    // ==================== 基本设置功能 ====================

    /**
     * 名称编辑按钮点击事件
     */
    private fun onNameEditClick() {
        // 显示修改名称对话框
        handleNameEdit()
    }

    /**
     * Re-applies every command switch from the last loaded details with the guard raised, so a
     * switch flipped on an offline device springs back. With no details loaded, the switches are
     * left as they are.
     */
    private fun restoreCommandSwitches() {
        val info = currentDeviceInfo ?: return
        isUpdatingFromServer = true
        try {
            applyWaterSupplyModeSelection(info.getWaterSupplyMode())
            applyWaterQualityWaterChangeModeSelection(info.getWaterQualityWaterChangeMode())
            binding.vibrateCheck.isChecked = info.getFifteenDayCleaningReminder() == 0
            binding.scheduleCheck.isChecked = info.getPetDrinkingMsgSwith() == 0
            binding.soundCheck.isChecked = info.getChildLock() == 0
            binding.alarmCheck.isChecked = info.getOsdMark() == 1
        } finally {
            isUpdatingFromServer = false
        }
    }

    /**
     * Returns false, allowing the command, only when the loaded status is "0". Any other status,
     * and the case with no details yet, shows the offline hint and returns true so the caller
     * stops.
     */
    private fun blockOfflineCommand(): Boolean {
        if (currentDeviceInfo?.getStatus() == "0") {
            return false
        }
        ToastHelper.showResource(StringRes2.deviceOfflineHint)
        return true
    }

    /**
     * Writes the supply pair as complements: "CHANGE" checks notifyCheck, and anything else, null
     * included, checks heatCheck. Callers raise the guard first, because each write would
     * otherwise fire that switch's listener.
     */
    private fun applyWaterSupplyModeSelection(waterSupplyMode: String?) {
        val isWaterSupplyEnabled = waterSupplyMode == "CHANGE"
        binding.notifyCheck.isChecked = isWaterSupplyEnabled
        binding.heatCheck.isChecked = !isWaterSupplyEnabled
    }

    /**
     * Same complement rule for the change pair: 0 checks autoCheck, and anything else checks
     * lightCheck.
     */
    private fun applyWaterQualityWaterChangeModeSelection(waterQualityWaterChangeMode: Int?) {
        val isAutoWaterChangeEnabled = waterQualityWaterChangeMode == 0
        binding.autoCheck.isChecked = isAutoWaterChangeEnabled
        binding.lightCheck.isChecked = !isAutoWaterChangeEnabled
    }

    // 程序化更新开关时屏蔽监听器
    private inline fun updateSwitchesSafely(block: () -> Unit) {
        // Runs block with the guard raised and clears it in finally, the same pattern the handlers
        // write out by hand.
        isUpdatingFromServer = true
        try {
            block()
        } finally {
            isUpdatingFromServer = false
        }
    }

    /**
     * Builds a partial update from deviceId plus only the non-null arguments. For example,
     * updateSetting(childLock = 1) posts {deviceId, childLock = 1} and leaves every other setting
     * untouched. The optional rollback is passed to both outcome handlers.
     */
    private fun updateSetting(
        deviceName: String? = null,
        fifteenDayCleaningReminder: Int? = null,
        waterSupplyMode: String? = null,
        waterQualityWaterChangeMode: Int? = null,
        petDrinkingMsgSwith: Int? = null,
        childLock: Int? = null,
        onError: (() -> Unit)? = null
    ) {
        val api = "${ApiConfig.baseUrl()}/ownerApp/video/water/updateSetting"

        val params = mutableMapOf<String, Any>("deviceId" to deviceId)
        deviceName?.let { params["deviceName"] = it }
        fifteenDayCleaningReminder?.let { params["fifteenDayCleaningReminder"] = it }
        waterSupplyMode?.let { params["waterSupplyMode"] = it }
        waterQualityWaterChangeMode?.let { params["waterQualityWaterChangeMode"] = it }
        petDrinkingMsgSwith?.let { params["petDrinkingMsgSwith"] = it }
        childLock?.let { params["childLock"] = it }

        DeviceRepository.postMap(
            this,
            api,
            params,
            { response -> handleUpdateSettingResponse(onError, response) },
            { error -> onUpdateSettingError(onError, error.orEmpty()) }
        )
    }

    /**
     * Success shows a toast and reloads, which also refreshes currentDeviceInfo so later rollbacks
     * use the new values. A non-200 code or an unparsable body runs the rollback, when one was
     * given, before the message.
     */
    private fun handleUpdateSettingResponse(onError: (() -> Unit)?, response: String) {
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getStringRes(StringRes2.settingUpdated), Toast.LENGTH_SHORT)
                    .show()
                loadDeviceInfo()
            } else {
                onError?.invoke()
                val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getStringRes(
                    StringRes2.unknownError
                )
                ToastHelper.showMessage(
                    StringUtils2.getFormattedString(
                        StringRes2.settingUpdateFailedWithMsg,
                        msg
                    )
                )
            }
        } catch (_: Exception) {
            onError?.invoke()
            ToastHelper.showMessage(StringUtils2.getStringRes(StringRes2.settingResponseError))
        }
    }

    /**
     * On a transport failure, runs the rollback if one was given, then shows the error text.
     */
    private fun onUpdateSettingError(onError: (() -> Unit)?, errorMsg: String) {
        onError?.invoke()
        ToastHelper.showMessage(
            StringUtils2.getFormattedString(
                StringRes2.requestFailedWithMsg,
                errorMsg
            )
        )
    }

    /**
     * Pre-fills the dialog with the displayed name. The dialog is dismissed before validation, so
     * an empty or overlong name only shows a toast and the dialog must be opened again. Input is
     * trimmed first: "  Fountain  " becomes "Fountain" (8 characters) and is sent, while 13 or
     * more characters after trimming are refused.
     */
    private fun handleNameEdit() {
        val currentName = binding.titleText.text.toString()

        val textInputDialog = InputDialog(this)
        textInputDialog.setDefaultText(currentName)

        textInputDialog.setOnConfirmListener { dialog, editText ->
            dialog?.dismiss()

            val newName = editText?.getFormatText()
                ?.let { it.trim().toString() }
                .orEmpty()

            if (newName.isEmpty()) {
                ToastHelper.showResource(StringRes2.deviceNameEmpty)
            } else if (newName.length > 12) {
                ToastHelper.showResource(StringRes2.deviceNameTooLong)
            } else {
                confirmNameEdit(newName)
            }
        }
        textInputDialog.show()
    }

    /**
     * Sends the name through the repository's rename call with the user id, device id and base
     * URL. A null name becomes an empty string, though handleNameEdit passes only non-empty names.
     */
    private fun confirmNameEdit(newName: String?) {
        DeviceRepository.updateWaterDeviceName(
            this,
            AccountManager.getUid(),
            deviceId,
            newName ?: "",
            ApiConfig.baseUrl(),
            {  response ->  handleNameEditResponse(response) },
            { error ->  handleNameEditError(error.orEmpty()) }
        )
    }

    /**
     * Code 200 shows success and reloads, so the title shows the name stored on the server. Other
     * codes show the server msg, and parse failures are logged and shown as a response error. No
     * rollback is needed, because only the reload changes the title.
     */
    private fun handleNameEditResponse(response: String) {
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getStringRes(StringRes2.settingUpdated), Toast.LENGTH_SHORT)
                    .show()
                loadDeviceInfo()
            } else {
                val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getStringRes(
                    StringRes2.unknownError
                )
                ToastHelper.showMessage(
                    StringUtils2.getFormattedString(StringRes2.settingUpdateFailedWithMsg, msg)
                )
            }
        } catch (e: Exception) {
            Logger.error("NameUpdate", e)
            ToastHelper.showMessage(StringUtils2.getStringRes(StringRes2.settingResponseError))
        }
    }

    /**
     * On a transport failure, only shows the message; the title was never changed locally.
     */
    private fun handleNameEditError(errorMsg: String) {
        ToastHelper.showMessage(
            StringUtils2.getFormattedString(StringRes2.requestFailedWithMsg, errorMsg)
        )
    }

    private fun onDeleteClick() {
        handleDelete()
    }

    /**
     * Chooses remove-shared or unbind texts with the same isSharedUser test as the button, and
     * uses the unbind texts when no details are loaded. Deletion starts from the confirm
     * listener's dismiss callback, after onConfirmClick has dismissed the dialog.
     */
    private fun handleDelete() {
        val isSharedDevice = currentDeviceInfo?.let { isSharedUser(it.getUserId()) } ?: false
        val confirmDialog = ConfirmDialog2(this)
        confirmDialog.setIcon(ResourceIds.deleteDialogIcon)
        confirmDialog.setTitle(
            StringUtils2.getStringRes(
                if (isSharedDevice) {
                    StringRes2.removeSharedDeviceTitle
                } else {
                    StringRes2.unbindDeviceTitle
                }
            )
        )
        confirmDialog.setMessage(
            StringUtils2.getStringRes(
                if (isSharedDevice) {
                    StringRes2.removeSharedDeviceMessage
                } else {
                    StringRes2.unbindDeviceMessage
                }
            )
        )
        confirmDialog.setCancelListener(CancelListener())
        confirmDialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirmDismiss(dialog: Dialog) {
                presenter.deleteDevice(deviceId)
            }
        })
        confirmDialog.show()
    }

    /**
     * Sends the presenter's loading state to the same blocking loader used when loading device
     * details.
     */
    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * After a deletion, publishes the device id through CallbackRegistry, sets RESULT_OK, notifies
     * the DeviceRemoveEvent service and closes. setResult runs before finish so the result reaches
     * the caller.
     */
    override fun renderDelete() {
        CallbackRegistry.INSTANCE.dispatchValue(deviceId)
        setResult(RESULT_OK)
        ServiceLocator.get(DeviceRemoveEvent::class.java).onDeviceRemove(deviceId)
        finish()
    }

    /**
     * The cancel button dismisses the dialog, and the dismiss hook does nothing, so cancelling
     * never leads to deletion.
     */
    class CancelListener : DialogActionListener {
        override fun onCancelClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onCancelDismiss(dialog: Dialog) {
        }
    }

}

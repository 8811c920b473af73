/*
 * Shows and edits the settings of one camera feeder device. onCreate reads the device id from the
 * intent, and every onResume fetches the device record again, parses it with Gson and hands it to
 * updateUI, which fills the rows, seeds the two switches and rebinds every click listener to the
 * fresh record. Most rows open another settings activity with values copied from that record, and
 * are gated by blockOfflineCommand. The child-lock and watermark switches post commands directly
 * and roll back on failure. Renaming goes through an input dialog, while unbinding goes through a
 * confirm dialog and the lazily built presenter, whose view callbacks renderDelete, showLoading
 * and hideLoading are implemented here.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.device.databinding.ActivityDeviceDetailVideoSettingsBinding
import com.daltanor.feature.device.event.DeviceDetailInfo
import com.daltanor.feature.device.event.DeviceRemoveEvent
import com.daltanor.feature.device.presenter.DeviceDetailVideoSettingPresenter
import unnamed.ApiConfig
import unnamed.CallbackRegistry
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceSettingsNewView
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DialogActionListener
import unnamed.DrawableIds
import unnamed.FeatureChecker
import unnamed.InputDialog
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.ViewLinker

/**
 * 摄像喂食机设置页面
 */
class DeviceDetailVideoSettingActivity : BaseCompatActivity(), DeviceSettingsNewView {

    /**
     * Inflated in onCreate. Reading it before then throws, because the property is lateinit.
     */
    lateinit var binding: ActivityDeviceDetailVideoSettingsBinding
    /**
     * Id taken from the intent, where 0 means it was missing. Commands and most child pages use
     * this field; sharing, deleting and renderDelete read deviceInfo.deviceId instead.
     */
    private var deviceId: Long = 0L
    /**
     * Latest record from the server, null until the first successful fetch. While it is null,
     * blockOfflineCommand treats the device as offline, because its status is not "0".
     */
    private var deviceInfo: DeviceDetailInfo? = null

    /**
     * Guard flags that are true only while code sets a checkbox itself. The matching toggle
     * listener then returns at once instead of sending a command to the device.
     */
    private var isUpdatingChildLockFromServer = false
    private var isUpdatingOsdFromServer = false

    /**
     * Built on first access, which happens only when a confirmed unbind has a device id.
     */
    private val presenter: DeviceDetailVideoSettingPresenter by lazy { createPresenter() }

    /**
     * Wires the presenter with this activity as its view and a DeviceRepository3 model.
     */
    private fun createPresenter(): DeviceDetailVideoSettingPresenter =
        DeviceDetailVideoSettingPresenter(
            view = this,
            model = DeviceRepository3(
                commandSource = CommandSource(),
                deviceControl = DefaultDeviceControl()
            )
        )

    /**
     * Takes the id from the fetched record, not from the field. If the record or its id is null,
     * nothing is dispatched or notified, but the page still finishes.
     */
    override fun renderDelete() {
        deviceInfo?.deviceId?.let { deviceId ->
            CallbackRegistry.INSTANCE.dispatchValue(deviceId.toLong())
        }
        // finish only schedules the close, so the removal notice below still runs.
        finish()
        deviceInfo?.deviceId?.let { deviceId ->
            val manager = ServiceLocator.getService(DeviceRemoveEvent::class.java)
            manager.onDeviceRemove(deviceId.toLong())
        }
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceDetailVideoSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra yields the default 0, which the next check rejects.
        deviceId = intent.getLongExtra("deviceId", 0L)
        // The page closes without fetching anything when there is no usable id.
        if (deviceId == 0L) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume makes values changed on the child pages appear when the user
        // returns.
        fetchDeviceInfo()
    }

    /**
     * Shows a blocking loader; both onDeviceInfoResponse and onFetchFailed hide it again.
     */
    private fun fetchDeviceInfo() {
        showBlockLoading()

        val uid = AccountManager.getUid()
        // User id and device id travel in the query string of a GET-style request.
        val url = "${ApiConfig.baseUrl()}/ownerApp/owner-device/selectDeviceById?userId=$uid&deviceId=$deviceId"

        DeviceRepository.getJson(
            activity = this,
            url = url,
            onSuccess = { response ->
                onDeviceInfoResponse(response)
            },
            onError = { message ->
                onFetchFailed(message)
            }
        )
    }

    /**
     * Expects a JSON object with an integer "code", and only 200 counts as success. A body that is
     * not an object, or that lacks "code", throws and lands in the catch, which closes the page
     * like a non-200 code does.
     */
    private fun onDeviceInfoResponse(responseBody: String) {
        hideBlockLoading()

        try {
            val jsonResponse = JsonParser.parseString(responseBody).asJsonObject
            val code = jsonResponse.get("code").asInt

            if (code == 200) {
                val data = jsonResponse.getAsJsonObject("data")
                // Gson maps the "data" object onto DeviceDetailInfo field by field.
                val deviceInfo = Gson().fromJson(data, DeviceDetailInfo::class.java)

                updateUI(deviceInfo)
            } else {
                Toast.makeText(this, StringUtils2.getString(StringRes2.deviceInfoLoadFailed), Toast.LENGTH_SHORT).show()
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.deviceInfoParseFailed), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The message is ignored and a generic toast is shown. The page closes because it cannot work
     * without a record.
     */
    private fun onFetchFailed(message: String?) {
        hideBlockLoading()
        Toast.makeText(this, StringUtils2.getString(StringRes2.requestFailed), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun updateUI(deviceInfo: DeviceDetailInfo) {
        // Stored before anything else so that click handlers and blockOfflineCommand see the new
        // record.
        this.deviceInfo = deviceInfo

        binding.qualityValue.text = deviceInfo.deviceName

        val status = deviceInfo.status
        // Examples: a null or "" status shows "--", "0" shows online, and any other value such as
        // "1" shows offline.
        val statusText = when {
            status.isNullOrEmpty() -> "--"
            status == "0" -> StringUtils2.getString(StringRes2.statusOnline)
            else -> StringUtils2.getString(StringRes2.statusOffline)
        }

        binding.resolutionValue.text = statusText

        // The rssi value is mapped to one of four icons by signalIconFor.
        binding.nightModeIcon.setImageResource(signalIconFor(deviceInfo.wifiRssi))

        binding.nightModeValue.text = StringUtils2.format(StringRes2.desiccantDaysLeft, deviceInfo.desiccanSurplusDays)

        // The flag is raised around the assignment so that, on refreshes after listeners exist,
        // seeding the box sends no command.
        isUpdatingChildLockFromServer = true
        binding.audioCheckBox.isChecked = deviceInfo.childLock == 1
        isUpdatingChildLockFromServer = false

        isUpdatingOsdFromServer = true
        binding.motionCheckBox.isChecked = deviceInfo.osdMark == 1
        isUpdatingOsdFromServer = false
        // The OSD row and its divider appear only for camera versions that FeatureChecker accepts.
        val osdVisible = FeatureChecker.Companion.isOsdSupported(deviceInfo.cameraVersion)
        binding.osdRow.visibility = if (osdVisible) View.VISIBLE else View.GONE
        binding.divider.visibility = if (osdVisible) View.VISIBLE else View.GONE

        // The weight is divided by ten and suffixed with "g". A null weight defaults to 1000,
        // which shows "100g".
        binding.bitrateValue.text = "${(deviceInfo.foodBowlWeight ?: 1000) / 10}g"
        // Only lastVersion == 1 selects the "on" text; 0, null or any other value selects "off".
        binding.frameRateValue.text =
            StringUtils2.getString(if (deviceInfo.lastVersion != 1) StringRes2.lastVersionOff else StringRes2.lastVersionOn)
        // A null wifi name falls back to the fixed literal.
        binding.timestampValue.text = deviceInfo.wifiName ?: "DALTANOR"

        binding.bitrateIcon.setOnClickListener { onNameEditClick(it) }
        binding.flipValue.text = deviceInfo.mac
        ViewLinker.link(binding.rotateValue, binding.flipValue)

        ViewLinker.link(binding.flipValue, binding.flipValue)

        // AI管家仅主人可见
        val isOwner = deviceInfo.userId?.toLong() == AccountManager.getUid()
        // A null userId never equals the current uid, so the row is hidden in that case.
        binding.qualityRow.visibility = if (isOwner) View.VISIBLE else View.GONE

        // Picks the bottom button label from the record owner's id.
        applyUnbindCopy(deviceInfo.userId?.toLong())

        // On the first call the switches are seeded before any listener exists. Each later call
        // replaces every listener so that the lambdas capture the new record.
        setupClickListeners(deviceInfo)
    }

    /**
     * 根据 wifiRssi 档位返回对应的信号强度图标资源
     */
    private fun signalIconFor(rssi: Int?): Int {
        // Null counts as 0 and gives the weak icon. Thresholds are inclusive: 80 is strong, 75 is
        // good, 40 is fair and 39 is weak.
        val value = rssi ?: 0
        return when {
            value >= 80 -> DrawableIds.wifiSignalStrong
            value >= 60 -> DrawableIds.wifiSignalGood
            value >= 40 -> DrawableIds.wifiSignalFair
            else -> DrawableIds.wifiSignalWeak
        }
    }

    /**
     * 共享用户与主人在底部按钮上显示不同的解绑文案。
     */
    private fun applyUnbindCopy(ownerUserId: Long?) {
        // Examples: an owner id of null or 0, or the current uid, gives the unbind label; a
        // different positive id gives the leave-shared label.
        val sharedUser = isSharedUser(ownerUserId)
        binding.cancelButton.setText(if (sharedUser) StringRes2.leaveSharedDevice else StringRes2.unbindDevice)
    }

    private fun isSharedUser(ownerUserId: Long?): Boolean {
        // A shared user needs a known, positive owner id that differs from the logged-in uid.
        return ownerUserId != null && ownerUserId > 0L && ownerUserId != AccountManager.getUid()
    }

    /**
     * Every lambda captures the deviceInfo parameter, meaning the record passed in by this
     * updateUI call.
     */
    private fun setupClickListeners(deviceInfo: DeviceDetailInfo) {
        // This row only closes the page.
        binding.resolutionRow.setOnClickListener {
            onBackClick(it)
        }

        binding.alarmRow.setOnClickListener {
            openDeviceShare(deviceInfo, it)
        }

        binding.frameRateRow.setOnClickListener {
            openDeviceHelp(it)
        }

        binding.nightModeRow.setOnClickListener {
            openElectronicManual(deviceInfo, it)
        }

        binding.scheduleRow.setOnClickListener {
            openWeightCalibration(deviceInfo, it)
        }

        binding.cancelButton.setOnClickListener {
            handleDeleteClick(it)
        }

        binding.audioRow.setOnClickListener {
            openJuJiaMoShi(deviceInfo, it)
        }

        binding.bitrateRow.setOnClickListener {
            openCameraSettings(deviceInfo, it)
        }

        binding.timestampRow.setOnClickListener {
            openKeepQuietNight(deviceInfo, it)
        }

        binding.flipRow.setOnClickListener {
            openFoodRation(deviceInfo, it)
        }

        binding.motionCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onOsdMarkToggled(buttonView, isChecked)
        }

        binding.audioCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onChildLockToggled(buttonView, isChecked)
        }

        binding.qualityRow.setOnClickListener {
            openAiButler(deviceInfo, it)
        }

        binding.storageRow.setOnClickListener {
            openUpdateFeeder(deviceInfo, it)
        }

        // 摄像音量调节 + 自动召唤 + 语音音量
        binding.timeRow.setOnClickListener {
            openVolumeFeedSettings(deviceInfo, it)
        }

        // 夜视 + 夜视类型
        binding.watermarkRow.setOnClickListener {
            openYeShiType(deviceInfo, it)
        }

        // 干燥剂剩余天数
        binding.motionRow.setOnClickListener {
            openVideoFeederDesiccant(deviceInfo, it)
        }

        // 复位设备
        binding.privacyRow.setOnClickListener {
            openDeviceReset(it)
        }

    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Like most open* methods, it returns with a toast while the device is offline and otherwise
     * starts the child page with the field deviceId plus values copied from the record. The View
     * argument is not read.
     */
    fun openVideoFeederDesiccant(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, GanZaoJiRefreshActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("desiccanSurplusDays", deviceInfo.desiccanSurplusDays)
        startActivity(intent)
    }

    fun openVolumeFeedSettings(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, VolumeFeedSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("cameraMic", deviceInfo.cameraMic)
        intent.putExtra("autoPetSummonSwitch", deviceInfo.autoPetSummonSwitch)
        intent.putExtra("voiceVolume", deviceInfo.voiceVolume)
        startActivity(intent)
    }

    fun openKeepQuietNight(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, KeepQuietNightActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("nightNotDisturbSwitch", deviceInfo.nightNotDisturbSwitch)
        intent.putExtra("lightSwitch", deviceInfo.lightSwitch)
        intent.putExtra("voiceSwitch", deviceInfo.voiceSwitch)
        intent.putExtra("notWorkSwitch", deviceInfo.notWorkSwitch)
        intent.putExtra("nightNotDisturbStartTime", deviceInfo.nightNotDisturbStartTime)
        intent.putExtra("nightNotDisturbEndTime", deviceInfo.nightNotDisturbEndTime)
        startActivity(intent)
    }

    fun openCameraSettings(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, CameraSettingActivity::class.java)

        intent.putExtra("deviceId", deviceId)
        intent.putExtra("cameraSwitch", deviceInfo.cameraSwitch)
        intent.putExtra("timerSwitch", deviceInfo.timerSwitch)
        startActivity(intent)
    }

    fun openWeightCalibration(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, WeightCalibrationSettingStep1Activity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceInfo.deviceType)
        // A null gram value is sent as 0.
        intent.putExtra("grainGrams", deviceInfo.grainGrams ?: 0)
        startActivity(intent)
    }

    fun openJuJiaMoShi(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, JuJiaMoShiSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("homeModeSwitch", deviceInfo.homeModeSwitch)
        startActivity(intent)
    }

    fun openElectronicManual(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, ElectronicManualActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("autoPetSummonSwitch", deviceInfo.autoPetSummonSwitch)
        startActivity(intent)
    }

    fun openAiButler(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, AiButlerActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("petAppear", deviceInfo.petAppear)
        intent.putExtra("petFrame", deviceInfo.petFrame)
        intent.putExtra("petFeeding", deviceInfo.petFeeding)
        intent.putExtra("deviceType", deviceInfo.deviceType)
        startActivity(intent)
    }

    /**
     * No offline check and no device id; only a fixed asset directory name is passed.
     */
    fun openDeviceHelp(view: View) {
        val intent = Intent(this, DeviceHelpImageActivity::class.java)
        intent.putExtra("assetDir", "fa22")
        startActivity(intent)
    }

    /**
     * Skips the offline check and passes only a search flag, with no device id.
     */
    fun openDeviceReset(view: View) {
        val intent = Intent(this, DeviceResetActivity::class.java)
        intent.putExtra("searchDevice", true)
        startActivity(intent)
    }

    /**
     * Opens without an offline check, passing the version fields from the record.
     */
    fun openUpdateFeeder(deviceInfo: DeviceDetailInfo, view: View) {
        val intent = Intent(this, DeviceUpdateFeederActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("lastVersion", deviceInfo.lastVersion)
        intent.putExtra("deviceVersion", deviceInfo.deviceVersion)
        intent.putExtra("mcuVersion", deviceInfo.mcuVersion)
        intent.putExtra("cameraVersion", deviceInfo.cameraVersion)
        startActivity(intent)
    }

    fun openDeviceShare(deviceInfo: DeviceDetailInfo, view: View) {
        val intent = Intent(this, DeviceShareActivity::class.java)
        // Sends the id from the record rather than the deviceId field, and does not check whether
        // the device is offline.
        intent.putExtra("deviceId", deviceInfo.deviceId)
        startActivity(intent)
    }

    fun openYeShiType(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, YeShiTypeActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("nightSwitch", deviceInfo.nightSwitch)
        intent.putExtra("nightVision", deviceInfo.nightVision)
        startActivity(intent)
    }

    fun openFoodRation(deviceInfo: DeviceDetailInfo, view: View) {
        if (blockOfflineCommand()) return
        val intent = Intent(this, FoodRationActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("foodIntake", deviceInfo.foodIntake)
        intent.putExtra("foodBowlWeight", deviceInfo.foodBowlWeight)
        startActivity(intent)
    }

    /**
     * Returning true means the action is blocked and a toast has been shown. Only status "0" lets
     * an action through, so a null record or null status also blocks it.
     */
    private fun blockOfflineCommand(): Boolean {
        if (deviceInfo?.status == "0") return false
        ToastHelper.showRes(StringRes2.deviceOfflineHint)
        return true
    }

    /** 点击编辑设备名称 */
    fun onNameEditClick(view: View) {
        handleNameEdit()
    }

    fun handleDeleteClick(view: View) {
        handleDelete()
    }

    /**
     * 童锁开关被切换：设备离线时回滚开关，否则下发设置，失败时回滚开关状态。
     */
    fun onChildLockToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores changes that updateUI or a rollback made while holding the flag.
        if (isUpdatingChildLockFromServer) return
        // While offline, the box is flipped straight back under the flag, so the reverse change
        // sends nothing.
        if (blockOfflineCommand()) {
            isUpdatingChildLockFromServer = true
            binding.audioCheckBox.isChecked = !isChecked
            isUpdatingChildLockFromServer = false
            return
        }
        val switchValue = if (isChecked) 1 else 0
        // On failure the box is reverted under the flag. For example, turning the lock on while
        // the server answers a non-200 code leaves the box off, with no second request sent.
        updateSetting(deviceId, switchValue) { success ->
            if (!success) {
                isUpdatingChildLockFromServer = true
                binding.audioCheckBox.isChecked = !isChecked
                isUpdatingChildLockFromServer = false
            }
        }
    }

    /**
     * 水印（OSD）开关被切换：设备离线时回滚开关，否则下发设置，失败时回滚开关状态。
     */
    fun onOsdMarkToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Same guard, offline rollback and failure rollback as the child lock, but for the OSD
        // checkbox and its own flag.
        if (isUpdatingOsdFromServer) return
        if (blockOfflineCommand()) {
            isUpdatingOsdFromServer = true
            binding.motionCheckBox.isChecked = !isChecked
            isUpdatingOsdFromServer = false
            return
        }
        updateOsdMark(deviceId, if (isChecked) 1 else 0) { success ->
            if (!success) {
                isUpdatingOsdFromServer = true
                binding.motionCheckBox.isChecked = !isChecked
                isUpdatingOsdFromServer = false
            }
        }
    }

    private fun handleDelete() {
        // With no record, the userId is null and the owner wording is used.
        val isSharedUser = isSharedUser(deviceInfo?.userId)
        val confirmDialog = ConfirmDialog2(this)
        confirmDialog.setIcon(ResourceIds.deleteDialogIcon)
        confirmDialog.setTitle(StringUtils2.getString(if (isSharedUser) StringRes2.leaveSharedDeviceTitle else StringRes2.unbindDeviceTitle))

        val content = StringUtils2.getString(
            if (isSharedUser) StringRes2.leaveSharedDeviceContent
            else StringRes2.unbindDeviceContent
        )

        confirmDialog.setContent(content)
        // Cancelling only dismisses the dialog.
        confirmDialog.setCancelListener(CancelListener())
        confirmDialog.setConfirmListener(object : ConfirmDialogListener {
            // Confirm just dismisses; the deletion runs in onConfirmDismiss, after the dialog has
            // closed.
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirmDismiss(dialog: Dialog) {
                // 使用 MVP presenter 处理业务逻辑
                val deviceId = deviceInfo?.deviceId
                // Without a record id, a toast is shown and no delete request is made.
                if (deviceId != null) {
                    // The first access here creates the presenter.
                    presenter.deleteDevice(deviceId.toLong())
                } else {
                    Toast.makeText(this@DeviceDetailVideoSettingActivity, StringUtils2.getString(StringRes2.deviceIdUnavailable), Toast.LENGTH_SHORT).show()
                }
            }
        })
        confirmDialog.show()
    }

    private fun handleNameEdit() {
        // Prefills the current name, which may be null before a record has loaded.
        val dialog = InputDialog(activity)
        dialog.setInputText(deviceInfo?.deviceName)
        // onNameConfirm decides whether the dialog closes, by validating first.
        dialog.setOnConfirmListener { callbackDialog, cleanEdit ->
            onNameConfirm(callbackDialog, cleanEdit)
        }
        dialog.show()
    }

    /**
     * 下发童锁开关设置。
     */
    private fun updateSetting(deviceId: Long, childLock: Int, onComplete: ((Boolean) -> Unit)? = null) {
        // Posts to the feeder command endpoint, with deviceId sent as a string and childLock as 0
        // or 1. The optional callback reports success so callers can roll back.
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"

        // 构建请求参数
        val params = mapOf(
            Pair("deviceId", deviceId.toString()),
            Pair("childLock", childLock)
        )

        // Both response paths below hide this loader.
        showBlockLoading()

        DeviceRepository.postMap(
            activity = this,
            url = url,
            map = params,
            onSuccess = { response ->
                onUpdateSettingResponse(onComplete, response)
            },
            onError = { error ->
                onUpdateSettingFailed(onComplete, error)
            }
        )
    }

    /**
     * Each path calls onComplete once, with true only for code 200. A missing "msg" falls back to
     * the unknown-error text.
     */
    private fun onUpdateSettingResponse(onComplete: ((Boolean) -> Unit)?, responseBody: String) {
        hideBlockLoading()

        try {
            val jsonResponse = JsonParser.parseString(responseBody).asJsonObject
            val code = jsonResponse.get("code").asInt

            if (code == 200) {
                Toast.makeText(this, StringUtils2.getString(StringRes2.modifySuccess), Toast.LENGTH_SHORT).show()
                onComplete?.invoke(true)
            } else {
                val msg = jsonResponse.get("msg")?.asString ?: StringUtils2.getString(StringRes2.unknownError)
                Toast.makeText(
                    this,
                    StringUtils2.format(StringRes2.modifyFailedWithReason, msg),
                    Toast.LENGTH_SHORT
                ).show()
                onComplete?.invoke(false)
            }
        } catch (e: Exception) {
            // A malformed body counts as failure, so the caller still reverts its switch.
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.modifyParseFailed), Toast.LENGTH_SHORT).show()
            onComplete?.invoke(false)
        }
    }

    /**
     * Shows the transport message, or a generic text if it is null, and reports failure.
     */
    private fun onUpdateSettingFailed(onComplete: ((Boolean) -> Unit)?, message: String?) {
        hideBlockLoading()
        ToastHelper.showText(message ?: StringUtils2.getString(StringRes2.requestFailed))
        onComplete?.invoke(false)
    }

    /**
     * 下发水印开关设置，osdMark 取 0 或 1。
     */
    private fun updateOsdMark(deviceId: Long, osdMark: Int, onComplete: ((Boolean) -> Unit)? = null) {
        // The OSD command goes to the camera endpoint, not the feeder command endpoint used for
        // the child lock.
        val url = ApiConfig.baseUrl() + "/ownerApp/camera/updateSetting"
        val params = mapOf(
            Pair("deviceId", deviceId.toString()),
            Pair("osdMark", osdMark)
        )
        showBlockLoading()
        DeviceRepository.postMap(
            activity = this,
            url = url,
            map = params,
            onSuccess = { response -> onUpdateOsdResponse(onComplete, response) },
            onError = { error -> onUpdateOsdFailed(onComplete, error) }
        )
    }

    /**
     * Same code handling as onUpdateSettingResponse: hide the loader, treat 200 as success, and
     * treat anything else or a parse error as failure.
     */
    private fun onUpdateOsdResponse(onComplete: ((Boolean) -> Unit)?, responseBody: String) {
        hideBlockLoading()
        try {
            val json = JsonParser.parseString(responseBody).asJsonObject
            val code = json.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getString(StringRes2.modifySuccess), Toast.LENGTH_SHORT).show()
                onComplete?.invoke(true)
            } else {
                val msg = json.get("msg")?.asString ?: StringUtils2.getString(StringRes2.unknownError)
                Toast.makeText(this, StringUtils2.format(StringRes2.modifyFailedWithReason, msg), Toast.LENGTH_SHORT).show()
                onComplete?.invoke(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.modifyParseFailed), Toast.LENGTH_SHORT).show()
            onComplete?.invoke(false)
        }
    }

    /**
     * Shows the transport message or a generic text, then reports failure so the OSD switch
     * reverts.
     */
    private fun onUpdateOsdFailed(onComplete: ((Boolean) -> Unit)?, message: String?) {
        hideBlockLoading()
        ToastHelper.showText(message ?: StringUtils2.getString(StringRes2.requestFailed))
        onComplete?.invoke(false)
    }

    /**
     * On success, refetches the record so the new name appears. No loader is shown on this path.
     */
    private fun onNameEditResponse(responseBody: String) {
        try {
            val json = JsonParser.parseString(responseBody).asJsonObject
            val code = json.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getString(StringRes2.modifySuccess), Toast.LENGTH_SHORT).show()
                fetchDeviceInfo()
            } else {
                val msg = json.get("msg")?.asString ?: StringUtils2.getString(StringRes2.unknownError)
                ToastHelper.showText(StringUtils2.format(StringRes2.modifyFailedWithReason, msg))
            }
        } catch (e: Exception) {
            // The exception is dropped and only a generic rename-parse message is shown.
            ToastHelper.showText(StringUtils2.getString(StringRes2.renameParseFailed))
        }
    }

    /**
     * The message may be null and is passed to the format as it is.
     */
    private fun onNameEditError(message: String?) {
        ToastHelper.showText(StringUtils2.format(StringRes2.renameFailedWithReason, message))
    }

    /**
     * 设备重命名,成功后刷新设备信息
     */
    private fun onNameConfirm(dialog: Dialog?, cleanEdit: CleanableEditText) {
        // Logs the raw text, while both checks use formatText.
        Logger.log("confirm change name:{}", cleanEdit.text)
        // An empty name keeps the dialog open so the user can correct it.
        if (StringUtils2.isEmpty(cleanEdit.formatText)) {
            ToastHelper.showRes(StringRes2.deviceNameEmpty)
            return
        }
        // Length is measured by StringUtils2.textLength: a value of 12 is accepted and 13 is
        // rejected.
        if (StringUtils2.textLength(cleanEdit.formatText) > 12) {
            ToastHelper.showRes(StringRes2.deviceNameTooLong)
            return
        }
        // The dialog is dismissed only after both checks pass.
        dialog?.dismiss()
        // Sends the rename with the current uid and the field deviceId; the response handler
        // refetches on success.
        DeviceRepository.updateFeederDeviceName(
            activity = this,
            userId = AccountManager.getUid(),
            deviceId = deviceId,
            newName = cleanEdit.formatText,
            url = ApiConfig.baseUrl(),
            onSuccess = { responseBody -> onNameEditResponse(responseBody) },
            onError = { message -> onNameEditError(message) }
        )
    }

    /**
     * Nested class with no reference to the activity. Cancel dismisses the dialog, and the
     * dismissal callback does nothing.
     */
    class CancelListener : DialogActionListener {
        override fun onCancelClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onCancelDismiss(dialog: Dialog) = Unit
    }
}

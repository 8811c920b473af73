/*
 * Shows and edits the settings of one water device whose id comes from the "deviceId" intent
 * extra. Each time the screen resumes it fetches the device detail JSON, maps its data object into
 * a DataBean and stores that in currentDeviceInfo. It then renders the name, status, signal and
 * switch states and attaches the click and switch listeners, so those listeners exist only after
 * the first successful load. A switch change posts only the changed field, and a code 200 reply
 * starts another load, so the screen is redrawn from server data after each accepted write. The
 * isUpdatingFromServer flag brackets the code that sets the checkboxes, and deletion runs through
 * a confirmation dialog and the lazily built presenter, which is given this Activity as its view.
 */
package com.daltanor.feature.device.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.device.databinding.ActivityDeviceNewSettings2Binding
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
import unnamed.Logger
import unnamed.NameEditDialog
import unnamed.ResourceIds
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.ViewLinker
import unnamed.ViewUtils

/**
 * 设备设置页
 * 
 * 功能特性：
 * - 设备信息加载和展示
 * - 设备名称修改（从服务器API获取并更新）
 * - 开关状态联动（15天清洁提醒、童锁、换水策略）
 * - 多种设置页面入口（滤芯重置、音量设置、夜间模式等）
 * - 设备删除/移除（区分主人/共享用户）
 * 
 * 交互流程：
 * 1. 页面可见时调用 loadDeviceInfo() 从服务器获取设备信息
 * 2. renderInfo() 渲染设备名称、Wi-Fi信号强度、开关状态等
 * 3. 用户操作触发 -> 调用API更新设备设置 -> 重新加载并刷新UI
 * 4. 设备删除时根据用户类型显示不同文案和确认提示
 */
class DeviceSettingsNewActivity2 : BaseCompatActivity(), DeviceSettingsNewView {

    /**
     * Built on first access, and the only use here is deleteDevice in the delete confirmation. The
     * CommandSource, DefaultDeviceControl and DeviceRepository3 chain is therefore created only
     * when the user confirms a delete.
     */
    private val presenter: DeviceSettingsNewPresenter by lazy {
        val commandSource = CommandSource()
        val deviceControl = DefaultDeviceControl()
        val repository = DeviceRepository3(commandSource, deviceControl)
        DeviceSettingsNewPresenter(this, repository)
    }

    /**
     * Assigned in onCreate before any other member reads it. Every render and listener method
     * depends on it being set.
     */
    lateinit var binding: ActivityDeviceNewSettings2Binding

    /**
     * A value of 0 means "no device". onCreate finishes the Activity in that case, and an Activity
     * finished inside onCreate does not reach onResume, so loadDeviceInfo never runs with id 0.
     */
    private var deviceId: Long = 0

    /**
     * Stays null until the first successful load. The click handlers fall back to defaults with ?:
     * when it is null, but those listeners are attached only in renderInfo after this field is
     * assigned.
     */
    private var currentDeviceInfo: WaterDeviceDetailEntity.DataBean? = null
    /**
     * Set to true while renderInfo writes the checkboxes. Each switch listener returns early while
     * it is true, so values coming from the server are not posted back.
     */
    private var isUpdatingFromServer: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNewSettings2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // getLongExtra returns the default 0 when the extra is absent, so a missing extra and an
        // explicit 0 take the same path.
        deviceId = intent.getLongExtra("deviceId", 0)
        if (deviceId == 0L) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.deviceIdMissingText), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // 页面可见时每次都重新加载设备信息
        loadDeviceInfo()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun renderDelete() {
        // 通知所有订阅者设备已被移除
        CallbackRegistry.INSTANCE.dispatchValue(deviceId)
        // The result is set before finish() so that the launching screen receives RESULT_OK for a
        // removed device.
        setResult(Activity.RESULT_OK)
        ServiceLocator.get(DeviceRemoveEvent::class.java).onDeviceRemove(deviceId)
        finish()
    }

    private fun isSharedUser(ownerUserId: Long): Boolean {
        // A user is treated as shared only when the owner id is positive and differs from the
        // signed-in uid. For example, owner 42 with uid 7 is shared, while owner 0 or a negative
        // id counts as the owner's own device.
        return ownerUserId > 0 && ownerUserId != AccountManager.getUid()
    }

    private fun applyUnbindCopy(ownerUserId: Long) {
        // 根据是否为共享用户，显示不同按钮文案
        val textRes = if (isSharedUser(ownerUserId)) {
            StringRes2.removeSharedDeviceText
        } else {
            StringRes2.unbindDeviceText
        }
        binding.btnSettings.setText(textRes)
    }

    /**
     * 加载设备信息 - 从服务器API获取设备详情
     * API: /ownerApp/owner-device/selectDeviceById
     * 返回数据包括：设备名称、Wi-Fi信号、固件版本、开关状态等
     */
    private fun loadDeviceInfo() {
        showBlockLoading()

        // The query string is built by plain concatenation of the device id and the current uid.
        val url = ApiConfig.baseUrl() + "/ownerApp/owner-device/selectDeviceById" +
            "?deviceId=$deviceId" +
            "&userId=${AccountManager.getUid()}"

        // The success callback receives the raw response body. On error, a null message becomes ""
        // through orEmpty() before it is formatted into the toast.
        DeviceRepository.getJson(this, url, 
            { onDeviceInfoLoaded(it) }, 
            { onDeviceInfoError(it.orEmpty()) }
        )
    }

    private fun onDeviceInfoLoaded(responseJson: String) {
        // The loading spinner is hidden before parsing starts, so it clears on success, on a
        // non-200 code and when parsing throws.
        hideBlockLoading()
        try {
            // A body that is not a JSON object, or has no "code" field, throws here. The catch
            // below then shows the generic load-failure toast and nothing is rendered.
            val jsonObject = JsonParser.parseString(responseJson).asJsonObject
            val code = jsonObject.get("code").asInt
            
            if (code == 200) {
                val dataObject = jsonObject.getAsJsonObject("data")
                val deviceInfo = Gson().fromJson(dataObject, WaterDeviceDetailEntity.DataBean::class.java)
                println("@@@        loadDeviceInfo     waterPlanCycle=${deviceInfo.waterPlanCycle}")
                renderInfo(deviceInfo)
            } else {
                Toast.makeText(this, StringUtils2.getString(StringRes2.requestFailedText), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                StringUtils2.getString(StringRes2.loadDeviceInfoFailedText),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onDeviceInfoError(error: String) {
        hideBlockLoading()
        ToastHelper.showText(StringUtils2.getString(StringRes2.deviceInfoErrorFormat, error))
    }

    /**
     * 渲染设备信息到UI界面
     * 包含：设备名称、在线状态、Wi-Fi信号、升级状态、当前开关值、MAC地址等
     */
    private fun renderInfo(deviceInfo: WaterDeviceDetailEntity.DataBean) {
        // The entity is stored before any view is touched, so the navigation handlers always read
        // the latest rendered data.
        currentDeviceInfo = deviceInfo
        
        binding.tvSettings1.text = deviceInfo.deviceName
        
        // 显示在线状态（status="0"为在线，其他为离线）
        binding.tvSettings2.setText(
            if (deviceInfo.status == "0") StringRes2.onlineText else StringRes2.offlineText
        )
        // The status string "0" selects the online colour; any other value, null included, selects
        // the offline colour.
        if (deviceInfo.status == "0") {
            binding.tvSettings2.setTextColor(resources.getColor(ResourceIds.onlineStatusColor))
        } else {
            binding.tvSettings2.setTextColor(resources.getColor(ResourceIds.offlineStatusColor))
        }
        
        // 显示Wi-Fi信号强度图标（根据 wifiRssi 值变化）
        binding.ivSettings5.setImageResource(signalIconFor(deviceInfo.wifiRssi))
        
        // 显示固件升级状态（lastVersion=0为已是最新版本）
        binding.tvSettings3.text = StringUtils2.getString(
            if (deviceInfo.lastVersion == 0) StringRes2.upToDateText else StringRes2.updateAvailableText
        )
        
        // A null wifiName shows the fixed "DALTANOR" label.
        binding.tvSettings7.text = deviceInfo.wifiName ?: "DALTANOR"

        // CompoundButton.setChecked notifies its change listener synchronously when the state
        // changes. After the first render the listeners are attached, so without this flag each
        // reload would post the same values back, and every successful post would trigger yet
        // another reload.
        isUpdatingFromServer = true
        
        // The mapping is inverted: a server value of 0 checks the box and any other value clears
        // it.
        binding.cbSettings3.isChecked = (deviceInfo.fifteenDayCleaningReminder == 0)
        
        // 换水策略UI：根据后台返回字段同步两个按钮的状态
        // waterSupplyMode: "CHANGE"=换水 | "NO_CHANGE"=保持
        if (deviceInfo.waterSupplyMode == "CHANGE") {
            binding.cbSettings1.isChecked = true
            binding.cbSettings5.isChecked = false
        } else {
            // Any waterSupplyMode other than "CHANGE", null included, selects cbSettings5.
            binding.cbSettings1.isChecked = false
            binding.cbSettings5.isChecked = true
        }
        
        // Child lock uses the same inversion: 0 means checked.
        binding.cbSettings2.isChecked = (deviceInfo.childLock == 0)
        isUpdatingFromServer = false

        binding.tvSettings5.text = deviceInfo.mac
        ViewLinker.link(binding.tvSettings4, binding.tvSettings5)
        ViewLinker.link(binding.tvSettings5, binding.tvSettings5)
        
        // The listeners are attached again on every render. setOnClickListener and
        // setOnCheckedChangeListener replace the previous listener, so repeated loads do not stack
        // handlers.
        setupClickListeners()
        // The button text depends on the userId field of the loaded entity, compared with the
        // signed-in uid in isSharedUser.
        applyUnbindCopy(deviceInfo.userId)
    }

    private fun setupClickListeners() {
        
        println("@@@        setupClickListeners   waterPlanCycle=${currentDeviceInfo?.waterPlanCycle}")

        binding.rlSettings1.setOnClickListener { onBackClick(it) }

        binding.rlSettings5.setOnClickListener { openShare(it) }

        binding.ivSettings3.setOnClickListener { onNameEditClick(it) }

        binding.rlSettings3.setOnClickListener { openFilterReset(it) }

        binding.rlSettings7.setOnClickListener { openVolumeSetting(it) }

        binding.rlSettings2.setOnClickListener { openHelpImages(it) }

        binding.rlSettings4.setOnClickListener { openNightMode(it) }

        binding.btnSettings.setOnClickListener { onDeleteClick(it) }

        binding.rlSettings6.setOnClickListener { openFirmwareUpdate(it) }

        binding.rlSettings8.setOnClickListener { openDeviceReset(it) }
        
        setupSwitchListeners()
    }

    /**
     * 设置开关监听器 - 开关联动逻辑
     * - checkBox3: 15天清洁提醒，逻辑：选中=0 | 未选=1
     * - checkBox1/5: 换水策略，互斥单选
     * - checkBox2: 童锁，逻辑：选中=0 | 未选=1
     */
    private fun setupSwitchListeners() {
        // The box state is sent in inverted form, matching renderInfo: checked sends 0 and
        // unchecked sends 1.
        binding.cbSettings3.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingFromServer) return@setOnCheckedChangeListener
            updateSetting(fifteenDayCleaningReminder = if (isChecked) 0 else 1)
        }
        
        binding.cbSettings1.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingFromServer) return@setOnCheckedChangeListener
            // Only a transition to checked posts a request. Clearing cbSettings5 next fires that
            // box's listener with false, which does nothing, so a single tap produces a single
            // post.
            if (isChecked) {
                binding.cbSettings5.isChecked = false
                updateSetting(waterSupplyMode = "CHANGE")
            }
        }
        binding.cbSettings5.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingFromServer) return@setOnCheckedChangeListener
            if (isChecked) {
                binding.cbSettings1.isChecked = false
                updateSetting(waterSupplyMode = "NO_CHANGE")
            }
        }
        
        // Child lock is sent with the same inversion: checked sends 0 and unchecked sends 1.
        binding.cbSettings2.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingFromServer) return@setOnCheckedChangeListener
            updateSetting(childLock = if (isChecked) 0 else 1)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun openShare(v: View) {
        // The share screen gets the deviceId taken from the loaded entity. The night, volume and
        // firmware screens instead pass the id from this Activity's intent.
        val deviceInfo = currentDeviceInfo
        val intent = Intent(this, DeviceShareActivity::class.java).apply {
            putExtra("deviceId", deviceInfo?.deviceId)
        }
        startActivity(intent)
    }

    /**
     * 处理设备名称编辑按钮点击
     * 使用 NameEditDialog 对话框进行名称修改
     */
    private fun handleNameEdit() {
        // The dialog starts with the name currently shown on screen, which is the last rendered
        // deviceName.
        val currentNameStr = binding.tvSettings1.text.toString()
        val dialog = NameEditDialog(this).apply {
            setName(currentNameStr)
            setOnConfirmListener { dialog, editText ->
                submitDeviceName(dialog, editText)
            }
        }
        dialog.show()
    }

    /**
     * 提交设备名称到服务器
     * - 验证名称非空
     * - 验证名称长度 <= 12 字符
     * - 调用 DeviceRepository.helper.updateDeviceName API 更新名称
     * - 成功后重新加载设备信息
     */
    private fun submitDeviceName(dialog: Dialog?, editText: CleanableEditText?) {
        // The dialog closes before validation, so rejected input is discarded and the user has to
        // reopen the editor.
        dialog?.dismiss()

        // If the editText is null, or its formatText is null, the result is the empty string, and
        // that empty name is rejected below.
        val textStr = editText?.formatText?.trim() ?: ""

        if (textStr.isEmpty()) {
            ToastHelper.showRes(StringRes2.nameEmptyText)
            return
        }

        // Length is counted in UTF-16 chars after trimming. A 12-character name is accepted and a
        // 13-character one is rejected, with each CJK character counting as one.
        if (textStr.length > 12) {
            ToastHelper.showRes(StringRes2.nameTooLongText)
            return
        }

        val userId = AccountManager.getUid()
        // On a code 200 reply the screen reloads, so the new name appears through renderInfo
        // rather than being set here.
        DeviceRepository.updateWaterDeviceNameV2(this, userId, deviceId, textStr, ApiConfig.baseUrl(), { v: String ->
            try {
                val response = v as String
                val jsonObject = JsonParser.parseString(response).asJsonObject
                val code = jsonObject.get("code").asInt
                
                if (code == 200) {
                    Toast.makeText(this, StringUtils2.getString(StringRes2.nameUpdateSuccessText), Toast.LENGTH_SHORT).show()
                    loadDeviceInfo()
                } else {
                    // When the reply has no "msg" field, the generic unknown-error text is used in
                    // the failure toast.
                    val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getString(StringRes2.unknownErrorText)
                    ToastHelper.showText(
                        StringUtils2.getString(StringRes2.nameUpdateFailedFormat, msg)
                    )
                }
            } catch (e: Exception) {
                Logger.error("NameUpdate", e)
                ToastHelper.showText(
                    StringUtils2.getString(StringRes2.nameUpdateExceptionText)
                )
            }
        }, { v: String? ->
            ToastHelper.showText(StringUtils2.getString(StringRes2.updateFailedFormat, v as String))
        })
    }

    /**
     * 打开滤芯重置页面
     * 传递设备滤芯相关信息到 LowFilterElementResetActivity
     */
    private fun openFilterReset(v: View) {
        val deviceInfo = currentDeviceInfo
        val intent = Intent(this, LowFilterElementResetActivity::class.java).apply {
            putExtra("deviceId", deviceInfo?.deviceId)
            // When no device info is loaded, the numeric filter extras default to 0 and
            // filterChangeTime defaults to "".
            putExtra("filterUseDays", deviceInfo?.filterUseDays ?: 0)
            putExtra("filterLifeCycle", deviceInfo?.filterLifeCycle ?: 0)
            putExtra("filterChangeTime", deviceInfo?.filterChangeTime ?: "")
            putExtra("filterRemainingDays", deviceInfo?.filterRemainingDays ?: 0)
        }
        startActivity(intent)
    }

    private fun openNightMode(v: View) {
        val deviceInfo = currentDeviceInfo
        val intent = Intent(this, LowKeepQuietNightActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            // The night-mode flags default to 1 when no info is loaded. The start and end times
            // are passed as they are, null included.
            putExtra("nightModel", deviceInfo?.nightModel ?: 1)
            putExtra("lighting", deviceInfo?.lighting ?: 1)
            putExtra("sound", deviceInfo?.sound ?: 1)
            putExtra("autoWaterReplenishment", deviceInfo?.autoWaterReplenishment ?: 1)
            putExtra("nightStartTime", deviceInfo?.nightStartTime)
            putExtra("nightEndTime", deviceInfo?.nightEndTime)
        }
        startActivity(intent)
    }

    private fun openVolumeSetting(v: View) {
        val deviceInfo = currentDeviceInfo
        val intent = Intent(this, LowVolumeSettingActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("voiceVolume", deviceInfo?.voiceVolume)
        }
        startActivity(intent)
    }

    private fun openFirmwareUpdate(v: View) {
        val deviceInfo = currentDeviceInfo
        val intent = Intent(this, DeviceUpdateFeederActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("lastVersion", deviceInfo?.lastVersion)
        }
        startActivity(intent)
    }

    private fun openDeviceReset(v: View) {
        val intent = Intent(this, DeviceResetActivity::class.java).apply {
            // Only the searchDevice flag is passed; this screen receives no device id.
            putExtra("searchDevice", true)
        }
        startActivity(intent)
    }

    private fun openHelpImages(v: View) {
        val intent = Intent(this, DeviceHelpImageActivity::class.java)
        // The help screen is given a fixed asset directory name, so it does not vary by device.
        intent.putExtra("assetDir", "fc40")
        startActivity(intent)
    }

    private fun onDeleteClick(v: View) {
        handleDelete()
    }

    private fun handleDelete() {
        // 根据用户是为Owner还是Shared User，显示不同的删除文案
        val isShared = currentDeviceInfo?.let { isSharedUser(it.userId) } ?: false
        val dialog = ConfirmDialog2(this)
        dialog.setIconRes(ResourceIds.deleteDialogIcon)
        dialog.setTitle(
            StringUtils2.getString(
                if (isShared) StringRes2.deleteSharedDeviceTitle else StringRes2.deleteDeviceTitle
            )
        )
        dialog.setMessage(
            StringUtils2.getString(
                if (isShared) StringRes2.deleteSharedDeviceMessage else StringRes2.deleteDeviceMessage
            )
        )
        dialog.setCancelListener(DeleteDialogCancelListener())
        
        // The delete request is started from onConfirmDismiss, while onConfirmClick only closes
        // the dialog.
        dialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirmDismiss(dialog: Dialog) {
                presenter.deleteDevice(deviceId)
            }
            
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * This is a nested class, not an inner class, so it holds no reference to the Activity. A
     * cancel click closes the dialog, and the dismiss callback does nothing.
     */
    class DeleteDialogCancelListener : DialogActionListener {
        override fun onCancelClick(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun onCancelDismiss(dialog: Dialog) {
        }
    }

    private fun onNameEditClick(v: View) {
        handleNameEdit()
    }

    /**
     * 更新设备设置到服务器
     * API: /ownerApp/ownerApp-deviceWater/updateSetting
     * 
     * 支持同时更新多个设置项：设备名称、15天清洁提醒、换水策略、童锁
     * 服务器返回code=200表示成功
     */
    private fun updateSetting(
        deviceName: String? = null,
        fifteenDayCleaningReminder: Int? = null,
        waterSupplyMode: String? = null,
        childLock: Int? = null
    ) {
        // deviceId is always sent, and each other key is added only when its argument is non-null.
        // For example, updateSetting(childLock = 1) posts {deviceId, childLock=1}.
        val params = mutableMapOf<String, Any>("deviceId" to deviceId)
        deviceName?.let { params["deviceName"] = it }
        fifteenDayCleaningReminder?.let { params["fifteenDayCleaningReminder"] = it }
        waterSupplyMode?.let { params["waterSupplyMode"] = it }
        childLock?.let { params["childLock"] = it }
        
        DeviceRepository.postMap(this, ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting", 
            params, 
            { result -> onUpdateSettingResult(result as String) }, 
            { error -> onUpdateSettingError(error as String) }
        )
    }

    private fun onUpdateSettingResult(responseJson: String) {
        try {
            val jsonObject = JsonParser.parseString(responseJson).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                Toast.makeText(this, StringUtils2.getString(StringRes2.settingSuccess), Toast.LENGTH_SHORT).show()
                // A successful write triggers a reload, which sets the switches again under the
                // isUpdatingFromServer guard.
                loadDeviceInfo()
            } else {
                val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getString(StringRes2.unknownErrorText)
                ToastHelper.showText(
                    StringUtils2.getString(StringRes2.settingFailedFormat, msg)
                )
            }
        } catch (_: Exception) {
            // On a malformed reply no reload happens, so the toggled checkbox keeps its local
            // state until the next load.
            ToastHelper.showText(StringUtils2.getString(StringRes2.settingResponseError))
        }
    }

    private fun onUpdateSettingError(error: String) {
        // A transport failure also skips the reload, so the checkbox stays as the user left it.
        ToastHelper.showText(StringUtils2.getString(StringRes2.updateFailedFormat, error))
    }

    private fun signalIconFor(wifiRssi: Int?): Int {
        // A null value is treated as 0. For example, 85 gives excellent, 75 gives good, 40 gives
        // fair, and 39, 0, a negative value or null give poor.
        val rssi = wifiRssi ?: 0
        return when {
            rssi >= 80 -> DrawableIds.signalExcellent
            rssi >= 60 -> DrawableIds.signalGood
            rssi >= 40 -> DrawableIds.signalFair
            else -> DrawableIds.signalPoor
        }
    }
}

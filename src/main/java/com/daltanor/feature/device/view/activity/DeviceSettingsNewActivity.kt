/*
 * Shows a water device's settings screen from the WaterDeviceEntity passed in the
 * "waterDeviceEntity" extra. It fills labels and switches from that entity's data and sends each
 * rename or switch change as a single-field POST through the command presenter, finishing the
 * screen on success. Deletion goes through a confirm dialog and the settings presenter, whose
 * renderDelete callback broadcasts the removed id and returns RESULT_OK. Filter reset, volume,
 * night mode and all switch changes are refused while status is not "0"; refused switch changes
 * are reverted by restoreCommandSwitches under the restoringSwitches flag. onCreate must assign
 * deviceInfo before onClickView and renderInfo run, since both read it.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityDeviceNewSettingsBinding
import com.daltanor.feature.device.event.DeviceRemoveEvent
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.presenter.DeviceSettingsNewPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import unnamed.ApiConfig
import unnamed.CallbackRegistry
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DeviceSettingsNewView
import unnamed.Logger
import unnamed.NameEditDialog
import unnamed.ServiceLocator
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.ViewLinker

class DeviceSettingsNewActivity : BaseCompatActivity(), DeviceSettingsNewView, CommandCallback {
    /**
     * Both presenters are built on first use by the companion factories, and each gets its own
     * repository instance.
     */
    private val presenter by lazy { createPresenter(this) }
    private val commandPresenter by lazy { createCommandPresenter(this) }
    /**
     * True only while restoreCommandSwitches writes switch states, so the checked-change listeners
     * skip those programmatic changes instead of posting commands.
     */
    private var restoringSwitches = false
    lateinit var binding: ActivityDeviceNewSettingsBinding
    private var deviceId: Long = 0
    /**
     * Assigned only in onCreate when the extra is present; every click and checked-change handler
     * reads it.
     */
    private lateinit var deviceInfo: WaterDeviceEntity

    /**
     * Returns true, after showing a toast, when status is anything other than "0", including when
     * data is null; callers treat "0" as online and abort their action on true.
     */
    private fun blockOfflineCommand(): Boolean {
        val isOnline = deviceInfo.data?.status == "0"
        if (!isOnline) {
            ToastHelper.show(R.string.device_command_only_online)
        }
        return !isOnline
    }

    /**
     * Called by the settings presenter once deletion succeeds; it hands the id to the callback
     * registry and the DeviceRemoveEvent service, then closes with RESULT_OK.
     */
    override fun renderDelete() {
        CallbackRegistry.INSTANCE.dispatchValue(deviceId)
        ServiceLocator.getService(DeviceRemoveEvent::class.java).onDeviceRemove(deviceId)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Posts exactly one setting chosen by type: 0 name, 1 cleaning reminder, 2 supply mode, 3
     * child lock, and any other type falls back to the name. The remaining arguments are ignored,
     * so callers pass placeholders. For example, type 2 with "CHANGE" posts {deviceId,
     * waterSupplyMode=CHANGE}.
     */
    private fun updateSetting(
        deviceName: String,
        fifteenDayCleaningReminder: Int,
        waterSupplyMode: String,
        childLock: Int,
        type: Int
    ) {
        val url = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        val params = when (type) {
            0 -> mapOf(
                "deviceId" to deviceId,
                "deviceName" to deviceName
            )

            1 -> mapOf(
                "deviceId" to deviceId,
                "fifteenDayCleaningReminder" to fifteenDayCleaningReminder
            )

            2 -> mapOf(
                "deviceId" to deviceId,
                "waterSupplyMode" to waterSupplyMode
            )

            3 -> mapOf(
                "deviceId" to deviceId,
                "childLock" to childLock
            )

            else -> mapOf(
                "deviceId" to deviceId,
                "deviceName" to deviceName
            )
        }
        // Finishing on success means deviceInfo on this screen is never refreshed with the value
        // just sent.
        commandPresenter.postCommand(
            url,
            params,
            StringUtils2.getString(R.string.setting_success),
            onSuccess = {
                finish()
            }
        )
    }

    /**
     * The loading and message callbacks route presenter output to the base activity's blocking
     * loader and to CommandMessages.
     */
    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun showCommandError(msg: String?) {
        CommandMessages.showCommandError(this, msg)
    }

    override fun showCommandMessage(msg: String?) {
        CommandMessages.showCommandMessage(this, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNewSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is missing, the method returns with the layout shown but with no listeners
        // and with deviceInfo unassigned.
        val entity = intent.getParcelableExtra<WaterDeviceEntity>("waterDeviceEntity") ?: return
        deviceInfo = entity
        // Cached for updateSetting, deleteDevice and renderDelete.
        deviceId = deviceInfo.data.deviceId
        onClickView()
        renderInfo(deviceInfo)
    }

    private fun onClickView() {
        binding.rlSettings1.setOnClickListener { this@DeviceSettingsNewActivity.finish() }
        binding.rlSettings5.setOnClickListener {
            val intent = Intent(this@DeviceSettingsNewActivity, DeviceShareActivity::class.java)
            intent.putExtra("deviceId", deviceInfo.data.deviceId)
            startActivity(intent)
        }
        binding.rlSettings3.setOnClickListener {
            // Opening filter reset requires the device to be online, as do volume and night mode
            // below.
            if (blockOfflineCommand()) return@setOnClickListener
            val intent = Intent(this@DeviceSettingsNewActivity, FilterElementResetActivity::class.java)
            intent.putExtra("waterDeviceEntity", deviceInfo)
            startActivity(intent)
        }
        // Android toggles the box and fires its checked-change listener before this click
        // listener. While online, setChecked(false) on the partner box also fires the partner's
        // checked-change listener, which posts its own supply-mode command.
        binding.cbSettings1.setOnClickListener {
            if (deviceInfo.data.status != "0") return@setOnClickListener
            binding.cbSettings5.setChecked(false)
        }
        binding.cbSettings5.setOnClickListener {
            if (deviceInfo.data.status != "0") return@setOnClickListener
            binding.cbSettings1.setChecked(false)
        }
        binding.rlSettings7.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            val intent = Intent(this@DeviceSettingsNewActivity, VolumeSettingActivity::class.java)
            intent.putExtra("waterDeviceEntity", deviceInfo)
            startActivity(intent)
        }
        binding.rlSettings4.setOnClickListener {
            if (blockOfflineCommand()) return@setOnClickListener
            val intent = Intent(this@DeviceSettingsNewActivity, DeviceNightModelActivity::class.java)
            intent.putExtra("waterDeviceEntity", deviceInfo)
            startActivity(intent)
        }
        // presenter.deleteDevice runs from onConfirmDismiss, not from onConfirmClick, which only
        // dismisses. Cancel dismisses through DeleteDialogCancelListener, whose dismiss hook does
        // nothing.
        binding.btnSettings.setOnClickListener {
            val dialog = ConfirmDialog2(this@DeviceSettingsNewActivity)
            dialog.setIcon(R.mipmap.icon_delete_device)
            dialog.setTitle(StringUtils2.getString(R.string.delete_device_tile))
            val content = StringUtils2.getString(R.string.delete_device_content)
            dialog.setContent(content)
            dialog.setCancelListener(DeleteDialogCancelListener())
            dialog.setConfirmListener(object : ConfirmDialogListener {
                override fun onConfirmClick(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onConfirmDismiss(dialog: Dialog) {
                    presenter.deleteDevice(deviceId)
                }
            })
            dialog.show()
        }
        // Firmware upgrade, like sharing and renaming, is not gated on online status.
        binding.rlSettings6.setOnClickListener {
            val intent = Intent(this@DeviceSettingsNewActivity, WaterDeviceUpgradeActivity::class.java)
            intent.putExtra("waterDeviceEntity", deviceInfo)
            startActivity(intent)
        }
    }

    /**
     * Each call sets the display values and also re-registers every checked-change listener.
     */
    fun renderInfo(deviceInfo: WaterDeviceEntity) {
        binding.tvSettings1.text = deviceInfo.data.deviceName

        // 初始化设备图片 - 使用默认水机图片
        binding.ivSettings4.setImageResource(R.drawable.icon_water_device)

        binding.tvSettings1.text = deviceInfo.data.deviceName
        binding.tvSettings2.setText(
            if (deviceInfo.data.status == "0") {
                R.string.device_status_online
            } else {
                R.string.device_status_offline
            }
        )
        // A lastVersion of 0 shows the "newest" label; any other value shows the new-version
        // label.
        if (deviceInfo.data.lastVersion == 0) {
            binding.tvSettings3.text = StringUtils2.getString(R.string.version_newest_tile)
        } else {
            binding.tvSettings3.text = StringUtils2.getString(R.string.device_info_new_version)
        }
        binding.tvSettings7.text = deviceInfo.data.wifiName
        // A name is rejected when its formatted text is empty or StringUtils2.getLength reports
        // more than 12. A valid name dismisses the dialog and is posted as type 0.
        binding.ivSettings3.setOnClickListener {
            val dialog = NameEditDialog(activity)
            dialog.setName(this.deviceInfo.data.deviceName)
            dialog.setOnConfirmListener { dialog, name ->
                Logger.debug("confirm change name:{}", name?.text)
                if (StringUtils2.isEmpty(name.getFormatText())) {
                    ToastHelper.show(R.string.device_name_empty)
                    return@setOnConfirmListener
                }
                if (StringUtils2.getLength(name.getFormatText()) > 12) {
                    ToastHelper.show(R.string.device_name_too_long)
                    return@setOnConfirmListener
                }

                dialog?.dismiss()

                updateSetting(name.getFormatText(), 0, "", 0, 0)
            }
            dialog.show()
        }
        // A reminder value of 0 means on; the listener below sends 0 when checked and 1 when
        // unchecked.
        if (deviceInfo.data.fifteenDayCleaningReminder == 0) {
            binding.cbSettings3.isChecked = true
        } else {
            binding.cbSettings3.isChecked = false
        }
        // Exactly one supply box is checked: "CHANGE" checks cbSettings1, and any other value
        // checks cbSettings5.
        if (deviceInfo.data.waterSupplyMode == "CHANGE") {
            binding.cbSettings1.isChecked = true
            binding.cbSettings5.isChecked = false
        } else {
            binding.cbSettings1.isChecked = false
            binding.cbSettings5.isChecked = true
        }
        // The checked box is made non-clickable, so it can only be cleared by checking its
        // partner.
        if (binding.cbSettings1.isChecked) {
            binding.cbSettings1.isClickable = false
            binding.cbSettings1.isFocusable = false
        } else {
            binding.cbSettings1.isClickable = true
            binding.cbSettings1.isFocusable = true
        }
        if (binding.cbSettings5.isChecked) {
            binding.cbSettings5.isClickable = false
            binding.cbSettings5.isFocusable = false
        } else {
            binding.cbSettings5.isClickable = true
            binding.cbSettings5.isFocusable = true
        }
        // A childLock value of 0 shows as checked.
        binding.cbSettings2.isChecked = deviceInfo.data.childLock == 0
        // cbSettings1 stands for "CHANGE": checking it posts CHANGE and locks the box, while
        // unchecking posts NO_CHANGE and unlocks it.
        binding.cbSettings1.setOnCheckedChangeListener { _, isChecked ->
            if (restoringSwitches) return@setOnCheckedChangeListener
            if (blockOfflineCommand()) {
                restoreCommandSwitches()
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                binding.cbSettings1.isClickable = false
                binding.cbSettings1.isFocusable = false
                updateSetting(
                    "", 0, "CHANGE", 0, 2
                )
            } else {
                updateSetting(
                    "", 0, "NO_CHANGE", 0, 2
                )
                binding.cbSettings1.isClickable = true
                binding.cbSettings1.isFocusable = true
            }
        }
        // cbSettings5 is the inverse: checked posts NO_CHANGE, unchecked posts CHANGE.
        binding.cbSettings5.setOnCheckedChangeListener { _, isChecked ->
            if (restoringSwitches) return@setOnCheckedChangeListener
            if (blockOfflineCommand()) {
                restoreCommandSwitches()
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                updateSetting(
                    "", 0, "NO_CHANGE", 0, 2
                )
                binding.cbSettings5.isClickable = false
                binding.cbSettings5.isFocusable = false
            } else {
                updateSetting(
                    "", 0, "CHANGE", 0, 2
                )
                binding.cbSettings5.isClickable = true
                binding.cbSettings5.isFocusable = true
            }
        }
        // Checked posts fifteenDayCleaningReminder=0 and unchecked posts 1, matching the mapping
        // renderInfo uses to display it.
        binding.cbSettings3.setOnCheckedChangeListener { _, isChecked ->
            if (restoringSwitches) return@setOnCheckedChangeListener
            if (blockOfflineCommand()) {
                restoreCommandSwitches()
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                updateSetting(
                    "", 0, "", 0, 1
                )
            } else {
                updateSetting(
                    "", 1, "", 0, 1
                )
            }
        }
        // Checked posts childLock=0 and unchecked posts childLock=1; the second argument of 1 is
        // ignored for type 3.
        binding.cbSettings2.setOnCheckedChangeListener { _, isChecked ->
            if (restoringSwitches) return@setOnCheckedChangeListener
            if (blockOfflineCommand()) {
                restoreCommandSwitches()
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                updateSetting(
                    "", 0, "", 0, 3
                )
            } else {
                updateSetting(
                    "", 1, "", 1, 3
                )
            }
        }

        binding.tvSettings5.text = deviceInfo.data.mac
        ViewLinker.link(binding.tvSettings4, binding.tvSettings5)
        ViewLinker.link(binding.tvSettings5, binding.tvSettings5)
    }

    /**
     * Rewrites all four switches from deviceInfo.data using the same mappings as renderInfo.
     * setChecked fires listeners synchronously, so setting the flag before the writes and clearing
     * it after keeps every write from posting a command. Example: with waterSupplyMode "CHANGE",
     * cbSettings1 ends checked and locked while cbSettings5 ends unchecked and clickable.
     */
    private fun restoreCommandSwitches() {
        val data = deviceInfo.data ?: return
        restoringSwitches = true
        binding.cbSettings3.isChecked = data.fifteenDayCleaningReminder == 0
        val supplyChecked = data.waterSupplyMode == "CHANGE"
        binding.cbSettings1.isChecked = supplyChecked
        binding.cbSettings5.isChecked = !supplyChecked
        binding.cbSettings1.isClickable = !supplyChecked
        binding.cbSettings1.isFocusable = !supplyChecked
        binding.cbSettings5.isClickable = supplyChecked
        binding.cbSettings5.isFocusable = supplyChecked
        binding.cbSettings2.isChecked = data.childLock == 0
        restoringSwitches = false
    }

    private companion object {
        /**
         * Each factory call builds a new DeviceRepository3 with its own CommandSource and
         * DefaultDeviceControl.
         */
        private fun createPresenter(view: DeviceSettingsNewView): DeviceSettingsNewPresenter {
            return DeviceSettingsNewPresenter(view, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
        }

        private fun createCommandPresenter(view: CommandCallback): DeviceCommandPresenter {
            return DeviceCommandPresenter(view, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
        }
    }
}

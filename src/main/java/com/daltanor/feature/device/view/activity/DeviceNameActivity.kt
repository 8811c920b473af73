/*
 * Lets the user rename a device and then moves on to a water-device settings screen or a plan-list
 * screen, chosen by the device's modelType. onCreate reads deviceId, model and an optional
 * DeviceInfoEntity from the intent. When the entity is absent, DeviceNamePresenter loads it and
 * renderDeviceInfo stores it. The Next button can skip renaming when the field is empty, reject
 * names over 10 characters, or send the name to the presenter, whose renderName and
 * renderWaterName callbacks navigate onward. Focus and click handlers on the name field swap the
 * read-only label and edit icon for the editable field.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.feature.device.presenter.DeviceNamePresenter
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceNameView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.SimpleTextWatcher
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.ToastHelper

class DeviceNameActivity : BaseCompatActivity(), DeviceNameView {
    companion object {
        /**
         * Acts only when the field gains focus. It prefills the field only once deviceInfo is set
         * and its name is non-empty, but it hides the label and icon on every focus gain. For
         * example, a water device named "Kitchen" gets the default water name instead of
         * "Kitchen".
         */
        private fun onNameFocusChanged(host: DeviceNameActivity, v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The isInitialized check is needed because deviceInfo may still be loading
                // through the presenter, and reading an unset lateinit property throws.
                if (host::deviceInfo.isInitialized && StringUtils.length(host.deviceInfo.deviceName) > 0) {
                    val water = host.deviceInfo.modelType == "water"
                    if (water) {
                        host.etName.setText(StringUtils.getString(StringRes2.device_name_water_default))
                    } else {
                        host.etName.setText(host.deviceInfo.deviceName)
                    }
                    // Selection and keyboard are deferred with post so they run after setText has
                    // updated the field; the cursor goes to the end of the text now in the field,
                    // which for water devices is the default water name.
                    host.etName.post(Runnable {
                        host.etName.setSelection(host.etName.length())
                        KeyboardUtils.showSoftInput(host.etName)
                    })
                }
                host.tvEdit.setVisibility(View.GONE)
                host.ivEdit.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Lazy, so the presenter and its repository are built only at the first loadDeviceInfo or
     * updateDeviceName call.
     */
    private val presenter by lazy { DeviceNamePresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl())) }

    private lateinit var etName: CleanableEditText
    /**
     * 0 means no id was passed; onCreate then finishes unless a device entity was supplied.
     */
    private var deviceId: Long = 0
    private lateinit var btnNext: Button
    /**
     * Set in onCreate from the intent, or later by renderDeviceInfo once the presenter has loaded
     * it.
     */
    private lateinit var deviceInfo: DeviceInfoEntity
    private lateinit var ivEdit: ImageView
    private lateinit var tvEdit: TextView
    /**
     * Empty string when the intent carries none; passed unchanged to the next screen.
     */
    private lateinit var model: String

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.device_name_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activity_device_name)
        val baseNavBack = findViewById<View>(ResourceIds2.layout_root)
        baseNavBack.setOnClickListener(customClickListener)
        val station = Router.Device.getNameStation(intent)
        deviceId = station.deviceId
        // Normalises a null or empty model to "", so the !! is reached only for a non-empty value.
        model = if (StringUtils.isEmpty(station.model)) "" else station.model!!
        // A device entity in the intent takes precedence; the id and model are validated only when
        // it is missing, because they are then needed to load the info.
        val hasDevice = station.device is DeviceInfoEntity
        if (!hasDevice) {
            if (deviceId == 0L) {
                finish()
                return
            }
            if (StringUtils.isEmpty(model)) {
                finish()
                return
            }
        } else {
            deviceInfo = station.device as DeviceInfoEntity
        }
        btnNext = findViewById(ResourceIds2.btn_next)
        tvEdit = findViewById(ResourceIds2.tv_edit)
        ivEdit = findViewById(ResourceIds2.iv_edit)
        etName = findViewById(ResourceIds2.et_name)
        // the layout shows the bind-name screens' form (label, nameInput, 保存); this screen shows its own instead
        for (id in intArrayOf(ResourceIds2.nameLabel, ResourceIds2.nameInput, ResourceIds2.button)) findViewById<View>(id).visibility = View.GONE
        for (v in listOf(btnNext, tvEdit, ivEdit, etName)) v.visibility = View.VISIBLE

        tvEdit.setOnClickListener(customClickListener)
        ivEdit.setOnClickListener(customClickListener)
        etName.setOnClickListener(customClickListener)
        btnNext.setOnClickListener(customClickListener)
        // Enabled at start even if the field is empty, since an empty submit means keeping the
        // current name and moving on.
        btnNext.setEnabled(true)

        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // After any edit, the button stays enabled only while the field holds at least one
                // character; clearing the text disables it.
                btnNext.setEnabled((s?.length ?: 0) > 0)
            }
        })
        etName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onNameFocusChanged(this, v, hasFocus) }

        // On the load path, tvEdit is filled later by renderDeviceInfo.
        if (!::deviceInfo.isInitialized) {
            presenter.loadDeviceInfo(deviceId, model)
        } else {
            tvEdit.text = deviceInfo.deviceName
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Tapping the background hides the keyboard
            ResourceIds2.layout_root -> KeyboardUtils.hideSoftInput(this)
            // Requesting focus triggers onNameFocusChanged, which prefills the field and hides the
            // label and icon.
            ResourceIds2.iv_edit, ResourceIds2.tv_edit -> etName.requestFocus()
            // An empty field navigates without saving. Eleven or more characters shows a toast and
            // stays on the screen. Otherwise the presenter updates the name, and navigation waits
            // for its callback. The two branches differ only in which screen the empty case opens.
            ResourceIds2.btn_next -> {
                val isWater = deviceInfo.modelType == "water"
                if (isWater) {
                    if (StringUtils.isEmpty(etName.getFormatText())) {
                        toNextWaterPage()
                        return
                    } else if (StringUtils.length(etName.getFormatText()) > 10) {
                        ToastHelper.show(StringRes2.device_name_too_long)
                        return
                    }
                    presenter.updateDeviceName(deviceId, etName.getFormatText(), deviceInfo.modelType)
                } else {
                    if (StringUtils.isEmpty(etName.getFormatText())) {
                        toNextPage()
                        return
                    } else if (StringUtils.length(etName.getFormatText()) > 10) {
                        ToastHelper.show(StringRes2.device_name_too_long)
                        return
                    }
                    presenter.updateDeviceName(deviceId, etName.getFormatText(), deviceInfo.modelType)
                }
            }
            // Also hides the label and icon on a click, which covers taps on a field that already
            // has focus and so fire no focus change.
            ResourceIds2.et_name -> {
                tvEdit.visibility = View.GONE
                ivEdit.visibility = View.GONE
            }
        }
    }

    private fun toNextPage() {
        Logger.debug("toNextPage")
        // Opens the plan list in guide mode; finish removes this screen so back does not return to
        // it.
        Router.Feeder.createPlanListStation()
                .setDeviceId(deviceId)
                .setModel(model)
                .setIsGuide(true)
                .setDevice(deviceInfo)
                .start(this)
        finish()
    }

    private fun toNextWaterPage() {
        Logger.debug("toNextWaterPage")
        Router.Device.createWaterDeviceSettingStation()
                .setDeviceId(deviceId)
                .setModel(model)
                .setDevice(deviceInfo)
                .start(this)
        finish()
    }

    override fun renderDeviceInfo(deviceInfo: DeviceInfoEntity) {
        Logger.debug("renderDeviceInfo: {}", deviceInfo)
        this.deviceInfo = deviceInfo
        tvEdit.text = deviceInfo.deviceName
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Presenter callback after updateDeviceName; the name is only logged, and the next screen gets
     * the same id, model and entity.
     */
    override fun renderName(name: String) {
        Logger.debug("renderName: {}", name)
        toNextPage()
    }

    override fun renderWaterName(name: String) {
        Logger.debug("renderName: {}", name)
        toNextWaterPage()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The back button stays only when this screen was opened from DeviceSettingsActivity,
        // matched by its fully qualified class name string; any other origin hides it.
        if (baseStation.from != "com.daltanor.feature.device.view.activity.DeviceSettingsActivity") {
            hideBackButton()
        }
    }
}

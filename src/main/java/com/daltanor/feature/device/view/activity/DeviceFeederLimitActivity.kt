/*
 * Shows a feeder's food-limit switch and limit value for one device, and lets the user toggle the
 * switch. onCreate reads the routing options from the intent. A device entity passed in is
 * rendered directly; otherwise the presenter fetches the device by id and model, and the screen
 * closes if neither is usable. A tap on the checkbox sends the flipped status to the presenter,
 * which calls back renderInfo or renderLimit to update the views and the cached deviceInfo.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.feature.device.presenter.DeviceFeederLimitPresenter
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity

import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceLimitView
import unnamed.DeviceRepository3
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.StringIds
import unnamed.StringUtils2 as StringUtils
import unnamed.ViewIds

class DeviceFeederLimitActivity: BaseCompatActivity(), DeviceLimitView {
    /**
     * Built on first use, so the presenter is only created when a fetch or a toggle needs it.
     */
    private val presenter by lazy {
        DeviceFeederLimitPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    /**
     * Must be assigned before the toggle is clicked, because onClick reads it. It is set in
     * onCreate when the intent carries the entity, and otherwise by renderInfo.
     */
    private lateinit var deviceInfo: DeviceInfoEntity

    private lateinit var cbToggle: CheckBox
    private lateinit var tvValue: TextView

    override fun getTopBarTitleResourceId(): Int = StringIds.feederFoodLimitTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityDeviceFeederLimit)

        cbToggle = findViewById(ViewIds.cbFoodLimitToggle)
        tvValue = findViewById(ViewIds.tvFoodLimitValue)
        cbToggle.setOnClickListener(customClickListener)

        val options = Router.Feeder.getLimitStation(intent)
        if (options.device is DeviceInfoEntity) {
            deviceInfo = options.device as DeviceInfoEntity
            renderInfo(deviceInfo)
        } else {
            // Fetching needs both a nonzero id and a non-empty model; without them there is
            // nothing to show, so the activity finishes.
            if (0L != options.deviceId && !StringUtils.isEmpty(options.model)) {
                presenter.getDeviceInfo(options.deviceId, options.model!!)
            } else {
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // A stored foodLimitStatus of 1 sends false; a status of 0 or a missing feeder extra
            // sends true.
            ViewIds.cbFoodLimitToggle -> {
                // Flip the limit switch, keeping the current limit value (100 when none is set)
                presenter.setFoodLimit(deviceInfo.deviceId, deviceInfo.modelType, deviceInfo.getExtra(
                    DeviceFeederInfoEntity::class.java)?.foodLimit?:100, !(deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.foodLimitStatus == 1))
            }
        }
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun renderInfo(deviceInfo: DeviceInfoEntity) {
        this.deviceInfo = deviceInfo
        // The box is checked only when the feeder extra exists and its status equals 1; a missing
        // extra shows unchecked with a value of 0.
        cbToggle.setChecked(deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.foodLimitStatus == 1)
        tvValue.text = String.format(StringUtils.getString(StringIds.feederFoodLimitValue), deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.foodLimit?:0)
    }

    /**
     * Writing the new status and value back into the cached extra lets the next toggle flip from
     * the current state. Those writes are skipped when the entity has no feeder extra.
     */
    override fun renderLimit(enable: Boolean, value: Int) {
        Logger.log("renderLimit: {} {}", enable, value)
        cbToggle.setChecked(enable)
        tvValue.text = String.format(StringUtils.getString(StringIds.feederFoodLimitValue), value)

        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.apply {
            this.foodLimitStatus = if(enable) 1 else 0
        }
        deviceInfo.getExtra(DeviceFeederInfoEntity::class.java)?.apply {
            this.foodLimit = value
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }
}

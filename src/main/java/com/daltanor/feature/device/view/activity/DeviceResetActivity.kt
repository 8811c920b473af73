/*
 * Shows a reset or search step for a device, where a checkbox gates the next button, which then
 * opens the add-device flow. The title depends on the searchDevice intent extra, and clicks on
 * both views are routed through customClickListener to onClick.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import unnamed.AppResourceIds
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2

class DeviceResetActivity : BaseCompatActivity() {
    companion object {
        const val EXTRA_SEARCH_DEVICE = "searchDevice"
    }

    private lateinit var cbWifi: CheckBox
    private lateinit var btnNext: Button

    override fun getTopBarTitleResourceId(): Int {
        // Read from the intent on each call; when the extra is absent the reset title is used.
        return if (isSearchDevice()) {
            StringRes2.searchDeviceTitle
        } else {
            StringRes2.resetDeviceTitle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityDeviceReset)
        cbWifi = findViewById<CheckBox>(ResourceIds2.cbWifi)!!
        btnNext = findViewById<Button>(ResourceIds2.btnNext)!!
        // Both views share one listener, so onClick tells them apart by view id.
        cbWifi.setOnClickListener(customClickListener)
        btnNext.setOnClickListener(customClickListener)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    private fun isSearchDevice(): Boolean {
        return intent.getBooleanExtra(EXTRA_SEARCH_DEVICE, false)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            ResourceIds2.cbWifi -> {
                Logger.log("cb_wifi")
                // Next is enabled only while the checkbox is ticked, and this is updated on each
                // tap of the checkbox.
                btnNext.isEnabled = cbWifi.isChecked
            }

            ResourceIds2.btnNext -> {
                Logger.log("btn_next")
                Router.Device.createAddStation().start(this)
            }
            else -> {}
        }
    }
}

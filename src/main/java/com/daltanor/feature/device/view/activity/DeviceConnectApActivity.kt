/*
 * Shows a step image and a next button that opens the system Wi-Fi settings and then closes this
 * screen.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import unnamed.NetUtils
import unnamed.PermissionCallbacks
import unnamed.StringRes

/**
 * 将设备连接到WIFI
 */
class DeviceConnectApActivity : BaseCompatActivity(), PermissionCallbacks {
    override fun getTopBarTitleResourceId(): Int {
        return StringRes.connectApTitle
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // finish() removes this screen from the back stack, so leaving the settings screen does
        // not return here.
        if (view?.id == R.id.btn_next) {
            NetUtils.openWifiSettings(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avt_vc_device_connect_ap)
        findViewById<View>(R.id.iv_step).setBackgroundResource(R.drawable.pic09)
        findViewById<View>(R.id.btn_next).setOnClickListener(customClickListener)
    }
}

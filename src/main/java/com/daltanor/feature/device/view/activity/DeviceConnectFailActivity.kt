/*
 * Shown after a device connection fails. Its only way out is the binding's button, which opens
 * DeviceAddActivity and finishes this screen, because onKeyDown swallows the back key.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityDeviceConnectFailBinding
import unnamed.Logger
import unnamed.StringRes

/**
 * 连接设备失败时显示
 */
class DeviceConnectFailActivity : BaseCompatActivity() {

    lateinit var binding: ActivityDeviceConnectFailBinding

    override fun getTopBarTitleResourceId(): Int {
        return StringRes.connectFailTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeviceConnectFailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.button.setOnClickListener {
            startActivity(Intent(activity, DeviceAddActivity::class.java))
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.log("action:{} keyCode:{}", event?.action, keyCode)
        // Returning true consumes the back key so it does not close the screen; every other key
        // still reaches the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

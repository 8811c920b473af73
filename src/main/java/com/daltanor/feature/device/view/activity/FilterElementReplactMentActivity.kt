/*
 * Shows a filter replacement prompt whose button passes the incoming deviceId and deviceType on to
 * BatteryInstallationActivity and then closes this screen. A one second debounce on the button
 * stops fast repeated taps from opening the next screen twice.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFilterElementReplactmentBinding

/**
 * 滤芯更换提示页
 *
 * 提供进入电池/安装步骤的入口。
 */
class FilterElementReplactMentActivity : BaseCompatActivity() {

    lateinit var binding: ActivityFilterElementReplactmentBinding
    
    // 防抖相关变量
    private var lastClickTime: Long = 0
    private val CLICK_DEBOUNCE_TIME = 1000L // 1秒防抖时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilterElementReplactmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 从Intent中获取传递的参数
        val deviceId = intent.getLongExtra("deviceId", 0)
        // This may be null, and it is passed on unchanged as an extra.
        val deviceType = intent.getStringExtra("deviceType")

        binding.button.setOnClickListener { v ->
            openBatteryInstallation(deviceId, deviceType)

        }
    }

    /**
     * 打开电池安装流程
     */
    private fun openBatteryInstallation(deviceId: Long, deviceType: String?) {
        // 防抖处理，避免快速重复点击
        val currentTime = System.currentTimeMillis()
        // Because lastClickTime starts at 0, the first tap passes. A second tap 400 ms later gives
        // a difference under 1000 and is dropped.
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
            return
        }
        lastClickTime = currentTime

        this.intent = Intent(this, BatteryInstallationActivity::class.java)
        this.intent.putExtra("deviceId", deviceId)
        this.intent.putExtra("deviceType", deviceType)
        this.startActivity(intent)
        finish()
    }
}

/*
 * Shows a placement confirmation screen. Its button passes the device id and device type from the
 * incoming Intent to OperationGuideActivity, then closes this screen, ignoring repeat taps within
 * one second.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityMakeSurePlactBinding

/**
 * 确认摆放位置页面
 * 确认后进入下一步
 */
class MakeSurePlactActivity : BaseCompatActivity() {

    lateinit var binding: ActivityMakeSurePlactBinding
    private var lastClickTime = 0L
    private val CLICK_DEBOUNCE_TIME = 1000L // 1秒防抖

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMakeSurePlactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Defaults to -1 when the caller supplies no id; the value is passed on unchanged.
        val deviceId = intent.getLongExtra("deviceId", -1)
        val productModel = intent.getStringExtra("deviceType")
        
        binding.confirmButton.setOnClickListener {
            openOperationGuide(deviceId,productModel,it)
        }
    }

    /**
     * 打开操作引导页面（带防抖）
     */
    private fun openOperationGuide(deviceId: Long,productModel:String?,view: View) {
        // 防抖处理
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first tap always passes, while a second tap 400 ms
        // later is dropped.
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
            return
        }
        lastClickTime = currentTime
        intent = Intent(this, OperationGuideActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", productModel)
        startActivity(intent)
        // Finishing removes this step from the back stack, so pressing Back on the guide skips it.
        finish()
    }
}

/*
 * Shows an operation hint screen. Its next button passes the device id and type on to
 * CleanSuggestionActivity and closes this screen, with a one-second guard against double taps.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityOperationGuideBinding

/**
 * 操作提示页面
 */
class OperationGuideActivity : BaseCompatActivity() {

    lateinit var binding: ActivityOperationGuideBinding
    private var lastClickTime = 0L
    private val CLICK_DEBOUNCE_TIME = 1000L // 1秒防抖

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOperationGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Unlike the previous step, a missing id defaults to 0 here.
        val deviceId = intent.getLongExtra("deviceId", 0)
        val productModel = intent.getStringExtra("deviceType")
        
        binding.nextButton.setOnClickListener {
            openCleanSuggestion(deviceId,productModel,it)
        }
    }

    /**
     * 打开清洁建议页面（带防抖）
     */
    private fun openCleanSuggestion(deviceId: Long,productModel:String?,view: View) {
        // 防抖处理
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
            return
        }
        lastClickTime = currentTime
        // Reassigns the activity's own intent property; the extras read in onCreate were already
        // copied into locals.
        intent = Intent(this, CleanSuggestionActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", productModel)
        startActivity(intent)
        // Finishing right after starting means pressing Back on the next screen does not return
        // here.
        finish()
    }
}

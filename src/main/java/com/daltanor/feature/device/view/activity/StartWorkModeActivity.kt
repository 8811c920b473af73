/*
 * Shows the start page and, on a debounced tap, opens MakeSurePlactActivity with the deviceId and
 * deviceType this page was started with. It then finishes itself, so back does not return here.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityStartWorkModeBinding

/**
 * 开始工作模式页：绑定设置保存后打开，点击开始进入使用引导（确认摆放位置）。
 */
class StartWorkModeActivity : BaseCompatActivity() {
    lateinit var binding: ActivityStartWorkModeBinding
    private var lastClickTime: Long = 0
    private val CLICK_DEBOUNCE_TIME = 1000L // 1秒的防抖动时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartWorkModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val deviceId = intent.getLongExtra("deviceId", 0)
        val deviceType = intent.getStringExtra("deviceType")
        binding.button.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // A tap within 1000 ms of the last accepted one is dropped. For example, a tap at 1500
            // after one accepted at 1000 is ignored, so a quick double tap cannot start the next
            // page twice before finish takes effect.
            if (currentTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
                return@setOnClickListener
            }
            lastClickTime = currentTime
            // This reassigns the activity's own intent property to the outgoing Intent. deviceId
            // and deviceType were already copied into locals, so their values are unaffected.
            intent = Intent(this, MakeSurePlactActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            startActivity(intent)
            finish()
        }
    }
}

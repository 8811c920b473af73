/*
 * Last step of the filter-activation flow. It reads deviceId, deviceType and source from the
 * launching Intent. Both buttons can lead on to the experience page, but the first does so only
 * when source is 1 and otherwise just closes. startExperience passes deviceId and deviceType on
 * and finishes this page, so going back from the experience page skips it.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFilterElementActivation3Binding

/**
 * 滤芯激活页 3：设备状态就绪后打开，点击完成结束滤芯激活，进入开始体验页。
 */
class FilterElementActivationActivity3 : BaseCompatActivity() {

    lateinit var binding: ActivityFilterElementActivation3Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null
    /** 来源：1=返回时跳转开始体验页，其他=直接退出 */
    private var source: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterElementActivation3Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras leave deviceId and source at 0. A source of 0 makes the first button only
        // close the page.
        deviceId = intent.getLongExtra("deviceId", 0L)
        source = intent.getIntExtra("source", 0)
        deviceType = intent.getStringExtra("deviceType")

        binding.firstButton.setOnClickListener {
            if (source == 1) {
                startExperience()
            } else {
                finish()
            }
        }

        binding.secondButton.setOnClickListener {
            startExperience()
        }
    }

    private fun startExperience() {
        val intent = Intent(this, StartExperienceActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
        }
        startActivity(intent)
        finish()
    }
}

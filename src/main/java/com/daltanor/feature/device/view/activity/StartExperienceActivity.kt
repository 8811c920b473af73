/*
 * Final guide page: it inflates its layout and finishes itself when its one button is tapped,
 * which returns to whatever activity lies beneath it.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityStartExperienceBinding

/**
 * 开始体验页：使用引导的最后一步，点击开始体验结束引导，回到打开添加流程的页面。
 */
class StartExperienceActivity : BaseCompatActivity() {
    lateinit var binding: ActivityStartExperienceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartExperienceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.button.setOnClickListener {
            finish()
        }
    }
}

/*
 * Shows the first filter-activation guide as an animated GIF and lets the user either leave the
 * flow or go on to the second guide page. The deviceId, deviceType and source extras read in
 * onCreate are passed on unchanged, so source keeps steering the exit behaviour on later pages as
 * well.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFilterElementActivation1Binding
import unnamed.DrawableIds
import unnamed.ImageLoader

/**
 * 滤芯激活页 1，点击下一步进入滤芯激活页 2。
 */
class FilterElementActivationActivity1 : BaseCompatActivity() {

    lateinit var binding: ActivityFilterElementActivation1Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null
    /** 来源：1=返回时跳转开始体验页，其他=直接退出 */
    private var source: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterElementActivation1Binding.inflate(layoutInflater)!!
        setContentView(binding.root)

        // A missing deviceId extra becomes 0 and a missing deviceType becomes null; both are
        // forwarded as they are, without any check.
        deviceId = intent.getLongExtra("deviceId", 0L)
        source = intent.getIntExtra("source", 0)
        deviceType = intent.getStringExtra("deviceType")

        ImageLoader.with(this)
            .asGif()
            .load(DrawableIds.filterActivationGuide1)
            .into(binding.iconView)

        binding.button1.setOnClickListener {
            // source=1：跳转到开始体验页
            // 其他来源（默认）：直接退出
            if (source == 1) {
                // The target is named by a class-name string instead of a class reference, and
                // only the device extras are sent to it; source is not forwarded on this path.
                val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartExperienceActivity").apply {
                    putExtra("deviceId", deviceId)
                    putExtra("deviceType", deviceType)
                }
                startActivity(intent)
                finish()
            } else {
                // 默认行为：直接退出
                finish()
            }
        }
        binding.button2.setOnClickListener {
            val intent = Intent(this, FilterElementActivationActivity2::class.java).apply {
                putExtra("deviceId", deviceId)
                putExtra("deviceType", deviceType)
                putExtra("source", source)
            }
            startActivity(intent)
            // Finishing this page removes it from the back stack, so pressing back on page 2 does
            // not return here.
            finish()
        }
    }
}

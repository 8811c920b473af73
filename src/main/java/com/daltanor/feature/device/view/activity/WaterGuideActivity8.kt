/*
 * Guide screen that ends at device naming. It reads deviceId and deviceType from its intent and,
 * when confirm is tapped, passes them to DeviceBindNameActivity and closes.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterGuide8Binding

class WaterGuideActivity8 : BaseCompatActivity() {
    lateinit var binding: ActivityWaterGuide8Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    /**
     * Carries the two device extras under the same keys as the guide steps. finish() after
     * startActivity removes this screen from the back stack.
     */
    private fun goToDeviceBindName(view: View) {
        val intent = Intent(activity, DeviceBindNameActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterGuide8Binding.inflate(layoutInflater)!!
        setContentView(binding.root)
        val intent = intent
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")
        binding.confirmButton.setOnClickListener { goToDeviceBindName(it) }
    }
}

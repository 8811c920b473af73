/*
 * Second guide screen. It reads deviceId and deviceType from its intent, shows the step 2 title,
 * and on confirm relays both values to WaterGuideActivity3.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterGuideBinding
import unnamed.StringRes2

class WaterGuideActivity2 : BaseCompatActivity() {
    lateinit var binding: ActivityWaterGuideBinding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.waterGuideStep2Title
    }

    /**
     * The extra keys match the ones the next screen reads back, so renaming one here breaks the
     * hand-off. Finishing removes this step from the back stack.
     */
    private fun goToNextStep(view: View) {
        val intent = Intent(this, WaterGuideActivity3::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterGuideBinding.inflate(layoutInflater)!!
        setContentView(binding.root)
        val intent = intent
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")
        binding.confirmButton.setOnClickListener { goToNextStep(it) }
    }
}

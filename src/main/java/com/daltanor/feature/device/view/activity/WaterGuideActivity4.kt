/*
 * Fourth guide screen. It has the same structure as the earlier steps: it reads the two device
 * extras, shows the step 4 title, and on confirm starts WaterGuideActivity5 and closes itself.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterGuideBinding
import unnamed.StringRes2

class WaterGuideActivity4 : BaseCompatActivity() {
    lateinit var binding: ActivityWaterGuideBinding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.waterGuideStep4Title
    }

    /**
     * startActivity comes before finish(), so the next screen is launched before this one is torn
     * down. Only the two device extras are carried forward.
     */
    private fun goToNextStep(view: View) {
        val intent = Intent(this, WaterGuideActivity5::class.java)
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

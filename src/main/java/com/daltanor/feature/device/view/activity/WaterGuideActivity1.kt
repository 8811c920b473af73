/*
 * Opens a chain of guide screens that share one pattern: onCreate takes deviceId and deviceType
 * from the incoming intent, and the confirm button hands both on to WaterGuideActivity2.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterGuideBinding
import unnamed.StringRes2

class WaterGuideActivity1 : BaseCompatActivity() {
    lateinit var binding: ActivityWaterGuideBinding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.waterGuideStep1Title
    }

    /**
     * finish() runs right after startActivity, so this step leaves the back stack and Back from
     * the next screen skips it.
     */
    private fun goToNextStep(view: View) {
        val intent = Intent(this, WaterGuideActivity2::class.java)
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
        // Falls back to 0 when the extra is absent, while deviceType becomes null. Both are passed
        // on unchanged.
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")
        binding.confirmButton.setOnClickListener { goToNextStep(it) }
    }
}

/*
 * Last numbered water guide step. Confirming leaves the guide chain for
 * FilterElementActivationActivity1, passing deviceId and deviceType from the incoming intent plus
 * a fixed source value.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterGuide7Binding
import unnamed.StringRes2

class WaterGuideActivity7 : BaseCompatActivity(){
    lateinit var binding: ActivityWaterGuide7Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.waterGuideStep7Title
    }

    private fun goToFilterElementActivation(view: View) {
        val intent = Intent(this, FilterElementActivationActivity1::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceType", deviceType)
        // Among the guide steps, only this one adds an extra besides the two device values, namely
        // a fixed source of 1.
        intent.putExtra("source", 1)
        startActivity(intent)
        // Closing here means Back from the activation screen does not return to this guide step.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterGuide7Binding.inflate(layoutInflater)!!
        setContentView(binding.root)
        val intent = intent
        deviceId = intent.getLongExtra("deviceId", 0L)
        deviceType = intent.getStringExtra("deviceType")
        binding.confirmButton.setOnClickListener { goToFilterElementActivation(it) }
    }
}

/*
 * Shows a device-guide step that reads deviceId and deviceType from the launching intent and
 * prints the id to standard output. Its button passes both values to AnjianChuliangActivity and
 * then finishes, so each guide step replaces the one before it. A missing deviceId arrives as 0
 * and a missing deviceType as null, and both are passed on unchanged.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityBaifanglocationBinding
import unnamed.StringRes2

class BaifangLocationActivity : BaseCompatActivity() {
    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.deviceGuideTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaifanglocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceId = intent.getLongExtra("deviceId", 0)
        deviceType = intent.getStringExtra("deviceType")
        System.out.println("@@@      deviceId=" + deviceId)

        binding.button.setOnClickListener {
            val intent = Intent(this, AnjianChuliangActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            startActivity(intent)
            finish()
        }
    }

    private var deviceId: Long = 0
    private var deviceType: String? = null
    lateinit var binding: ActivityBaifanglocationBinding
}

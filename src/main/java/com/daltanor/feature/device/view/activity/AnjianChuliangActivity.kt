/*
 * Shows one device-guide step, with its top-bar title taken from StringRes2.deviceGuideTitle. Its
 * button opens RuheCleanActivity with the same deviceId and deviceType extras, then finishes, so
 * this step leaves the back stack. When the extras are absent, deviceId falls back to 0 and
 * deviceType to null, and neither value is checked here.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityAnjianchuliangBinding
import unnamed.StringRes2

class AnjianChuliangActivity : BaseCompatActivity() {

	override fun getTopBarTitleResourceId(): Int {
		return StringRes2.deviceGuideTitle
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAnjianchuliangBinding.inflate(layoutInflater)
		setContentView(binding.root)
		deviceId = intent.getLongExtra("deviceId", 0)
		deviceType = intent.getStringExtra("deviceType")
		binding.button.setOnClickListener {
			val intent = Intent(this, RuheCleanActivity::class.java)
			intent.putExtra("deviceId", deviceId)
			intent.putExtra("deviceType", deviceType)
			startActivity(intent)
			finish()
		}
	}

	private var deviceId: Long = 0
	private var deviceType: String? = null
	lateinit var binding: ActivityAnjianchuliangBinding
}

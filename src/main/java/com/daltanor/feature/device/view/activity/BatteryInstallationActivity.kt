/*
 * Shows a setup step whose button opens FilterElementActivationActivity1 with deviceId, deviceType
 * and a source extra of 1, then finishes. A debounce based on lastClickTime stops quick repeated
 * taps from launching the next screen twice.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityBatteryInstallationBinding

class BatteryInstallationActivity : BaseCompatActivity() {

	lateinit var binding: ActivityBatteryInstallationBinding
	private var lastClickTime = 0L
	private val CLICK_DEBOUNCE_TIME = 1000L // 1秒防抖时间

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityBatteryInstallationBinding.inflate(layoutInflater)
		setContentView(binding.root)
		var deviceId = intent.getLongExtra("deviceId", 0)
		val deviceType = intent.getStringExtra("deviceType")

		binding.button.setOnClickListener {
			val currentClickTime = System.currentTimeMillis()
			// Taps within 1000 ms of the last accepted tap are ignored. Example: after a tap at
			// t=5000, a tap at 5600 is dropped (600 < 1000) and a tap at 6100 goes through.
			if (currentClickTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
				return@setOnClickListener
			}
			lastClickTime = currentClickTime
			
			// This replaces the activity's own intent property; deviceId and deviceType were
			// already read from it above.
			intent = Intent(this, FilterElementActivationActivity1::class.java)
			intent.putExtra("deviceId", deviceId)
			intent.putExtra("deviceType", deviceType)
			intent.putExtra("source", 1)
			startActivity(intent)
			finish()
		}
	}
}

/*
 * Shows a cleaning-advice step whose button opens PlaceMentSuggestionActivity with deviceId and
 * deviceType, then finishes. The same 1000 ms debounce as the battery step drops repeated taps, so
 * only one launch happens.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityCleanSuggestionBinding

class CleanSuggestionActivity : BaseCompatActivity() {

	lateinit var binding: ActivityCleanSuggestionBinding
	private var lastClickTime = 0L
	private val CLICK_DEBOUNCE_TIME = 1000L // 1秒防抖时间

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityCleanSuggestionBinding.inflate(layoutInflater)
		setContentView(binding.root)
		var deviceId = intent.getLongExtra("deviceId", 0)
		val deviceType = intent.getStringExtra("deviceType")

		binding.button.setOnClickListener {
			val currentClickTime = System.currentTimeMillis()
			// lastClickTime starts at 0, so the first tap always goes through. Each later tap must
			// come at least 1000 ms after the last accepted one.
			if (currentClickTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
				return@setOnClickListener
			}
			lastClickTime = currentClickTime
			
			intent = Intent(this, PlaceMentSuggestionActivity::class.java)
			intent.putExtra("deviceId", deviceId)
			intent.putExtra("deviceType", deviceType)
			startActivity(intent)
			finish()
		}
	}
}

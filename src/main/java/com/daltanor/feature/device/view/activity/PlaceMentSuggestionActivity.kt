/*
 * A one-button screen that passes the deviceId and deviceType it was launched with on to
 * FilterElementReplactMentActivity, then finishes. The click goes through openFilterReplacement,
 * which drops any click that arrives within CLICK_DEBOUNCE_TIME of the last accepted one.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityPlacementSuggestionBinding
import kotlin.jvm.internal.Ref

class PlaceMentSuggestionActivity : BaseCompatActivity() {
    lateinit var binding: ActivityPlacementSuggestionBinding
    /**
     * Time of the last accepted click; its starting value of 0 lets the first click through.
     */
    private var lastClickTime: Long = 0
    private val CLICK_DEBOUNCE_TIME = 1000L // 1秒的防抖动时间
    



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlacementSuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // deviceId is 0 when the extra is missing; it is held in a LongRef for the click lambda.
        val w = Ref.LongRef()
        w.element = intent.getLongExtra("deviceId", 0)
        val deviceType = intent.getStringExtra("deviceType")
        binding.button.setOnClickListener {
           openFilterReplacement(this, w,deviceType,it)
        }
    }

    companion object {
        /**
         * With the 1000 ms window, a click 400 ms after an accepted one is ignored without moving
         * lastClickTime, while a click exactly 1000 ms after it passes. The new Intent replaces
         * the activity's own intent property before being started.
         */
        fun openFilterReplacement(activity: PlaceMentSuggestionActivity, w: Ref.LongRef,s:String?,view: View){

            val currentTime = System.currentTimeMillis()
            if (currentTime - activity.lastClickTime < activity.CLICK_DEBOUNCE_TIME) {
                // 如果距离上次点击时间太短，忽略本次点击
                return
            }
            activity.lastClickTime = currentTime
            activity.intent = Intent(activity, FilterElementReplactMentActivity::class.java)
            activity.intent.putExtra("deviceId", w.element)
            activity.intent.putExtra("deviceType", s)
            activity.startActivity(activity.intent)
            activity.finish()
        }
    }
}

/*
 * Lets the user drag a thumb along a row to pick a device volume from 0 to 100, then sends that
 * value to the server when the finger lifts. The starting volume and device id come from the
 * launching Intent. The row's width is read after layout and is shared by every bar and thumb
 * calculation. Each down or move event recomputes the percentage, resizes the filled bar and moves
 * the thumb. Only the up event sends the update, and the reply is checked for a 200 code.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityLowVolumeSettingBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * 低音量设置页面
 * 用于查看和设置设备的音量
 */
class LowVolumeSettingActivity : BaseCompatActivity() {

    lateinit var binding: ActivityLowVolumeSettingBinding
    private var deviceId: Long = 0
    private var voiceVolume: Int = 0
    /**
     * Last percentage computed from a touch or from the initial volume; this is the value uploaded
     * on release.
     */
    private var currentVolumePercent: Int = 0
    /**
     * Pixel width of volumeRow, which stays zero until initVolumeLayout runs after the first
     * layout pass.
     */
    private var containerWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityLowVolumeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 从 Intent 获取参数
        deviceId = intent.getLongExtra("deviceId", 0)
        voiceVolume = intent.getIntExtra("voiceVolume", 0)
        
        // 初始化UI
        binding.sectionLayout1.setOnClickListener { onCloseClick(it) }

        
        // 初始化音量滑动条
        binding.volumeRow.post {
            initVolumeLayout()
        }
        
        // 音量滑动条触摸监听
        binding.volumeIcon5.setOnTouchListener { view, event -> onVolumeTouch(view, event) }
    }

    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun onVolumeTouch(view: View?, event: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        binding.volumeRow.getLocationOnScreen(location)
        val startX = location[0].toFloat()
        val rawX = event.rawX
        
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // For example, a row at screen x 100 and 600 px wide, touched at rawX 250, gives
                // touchX 150 and 25 percent. Touches left of the row clamp to 0 and touches past
                // its end clamp to 100.
                val touchX = rawX - startX
                val clampedTouchX = touchX.coerceIn(0f, containerWidth.toFloat())
                currentVolumePercent = ((clampedTouchX / containerWidth.toFloat()) * 100f).toInt()
                currentVolumePercent = currentVolumePercent.coerceIn(0, 100)
                updateVolumeBar(currentVolumePercent)
                updateSliderPosition(clampedTouchX)
                return true
            }
            MotionEvent.ACTION_UP -> {
                // 松开时调用更新接口
                updateVoiceVolume(currentVolumePercent)
                return true
            }
        }
        // Other actions, such as cancel, are not consumed and send no update.
        return false
    }

    private fun initVolumeLayout() {
        containerWidth = binding.volumeRow.width
        currentVolumePercent = voiceVolume.coerceIn(0, 100)
        updateVolumeBar(currentVolumePercent)
        val initialX = (containerWidth * currentVolumePercent / 100f)
        updateSliderPosition(initialX)
    }

    private fun updateVolumeBar(percent: Int) {
        val layoutParams = binding.volumeIcon4.layoutParams as RelativeLayout.LayoutParams
        // Integer arithmetic: a 600 px row at 25 percent gives a 150 px filled bar.
        layoutParams.width = containerWidth * percent / 100
        binding.volumeIcon4.layoutParams = layoutParams
    }

    private fun updateSliderPosition(xInContainer: Float) {
        val layoutParams = binding.volumeIcon5.layoutParams as RelativeLayout.LayoutParams
        // Centres the thumb on x and keeps it inside the row. With a 40 px thumb in a 600 px row,
        // x 150 gives margin 130 and x 10 gives 0. At x 590 the margin would be 570 and overflow,
        // so it is pulled back to 560.
        layoutParams.leftMargin = (xInContainer - binding.volumeIcon5.width / 2).toInt().coerceAtLeast(0)
        if (layoutParams.leftMargin + binding.volumeIcon5.width > containerWidth) {
            layoutParams.leftMargin = containerWidth - binding.volumeIcon5.width
        }
        binding.volumeIcon5.layoutParams = layoutParams
    }

    private fun updateVoiceVolume(volume: Int) {
        // A missing deviceId extra defaults to 0, so no request is sent in that case.
        if (deviceId <= 0) return
        
        val params = mutableMapOf<String, Any>()
        params["deviceId"] = deviceId
        params["volumeSetting"] = volume
        
        val url = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        DeviceRepository.postMap(
            this,
            url,
            params,
            { response ->
                handleVolumeUpdateResponse(response as String)
            },
            { error ->
                showRequestError(error as String)
            }
        )
    }

    private fun handleVolumeUpdateResponse(response: String) {
        try {
            val json = JSONObject(response)
            val code = json.getInt("code")
            // Only a non-200 code shows a toast, using the server's msg or a generic failure text;
            // success is silent.
            if (code != 200) {
                val msg = json.optString("msg", StringUtils2.getString(StringRes2.requestFailed))
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.responseParseError), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showRequestError(errorMessage: String) {
        ToastHelper.show(StringUtils2.formatString(StringRes2.requestErrorFormat, errorMessage))
    }
}

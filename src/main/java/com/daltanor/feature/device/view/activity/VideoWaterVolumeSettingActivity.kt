/*
 * Lets the user set a camera device's microphone switch and a 0 to 100 volume with a custom drag
 * slider, and posts each change to the camera updateSetting endpoint. onCreate reads deviceId,
 * cameraMic and voiceVolume from the intent, checks the box to match, and waits until the panel
 * has a width before setting up the slider. Dragging updates currentVolumePercent, the fill bar
 * and the thumb, and lifting the finger posts that percent. Toggling the box posts cameraMic under
 * a blocking loader; a failed or non-200 reply flips the box back with its listener detached.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterVolumeSettingBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.MathUtils
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class VideoWaterVolumeSettingActivity : BaseCompatActivity() {
    companion object {
        private fun onBackClick(activity: VideoWaterVolumeSettingActivity, view: View) {
            activity.finish()
        }

        // Drag on the slider moves it live; releasing sends the chosen volume
        private fun onVolumeTouch(activity: VideoWaterVolumeSettingActivity, view: View, event: MotionEvent): Boolean {
            // The panel's left edge in screen pixels; rawX is also a screen coordinate, so their
            // difference is the finger's x inside the panel even though the listener sits on the
            // thumb.
            val location = IntArray(2)
            activity.binding.topPanel.getLocationOnScreen(location)
            val x = location[0].toFloat()
            return when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val currentX = event.rawX - x
                    val clampedX = MathUtils.clamp(currentX, 0f, activity.containerWidth.toFloat())
                    // Example: panel at screen x 100 and 400 px wide, rawX 300 gives 200, and 200
                    // / 400 * 100 = 50 percent; rawX 600 clamps to 400, which is 100 percent.
                    val percent = MathUtils.clamp((clampedX / activity.containerWidth.toFloat() * 100).toInt(), 0, 100)
                    activity.currentVolumePercent = percent
                    activity.updateVolumeBar(percent)
                    activity.updateSliderPosition(clampedX)
                    // Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to
                    // this listener.
                    true
                }
                // Only the release sends a request, so one drag gives one post; ACTION_CANCEL
                // falls to the else branch and sends nothing.
                MotionEvent.ACTION_UP -> {
                    activity.updateVoiceVolume(activity.currentVolumePercent)
                    true
                }
                else -> false
            }
        }

        private fun initVolumeBar(activity: VideoWaterVolumeSettingActivity) {
            // This runs from post in onCreate so the panel has been laid out; a width of 0 would
            // reduce every bar width and thumb margin to 0.
            activity.containerWidth = activity.binding.topPanel.width
            // An extra outside 0..100, such as 150, is drawn as 100.
            activity.currentVolumePercent = MathUtils.clamp(activity.voiceVolume, 0, 100)
            activity.updateVolumeBar(activity.currentVolumePercent)
            // Turns the percent back into pixels: 400 px at 25 percent centres the thumb at x 100.
            activity.updateSliderPosition((activity.containerWidth * activity.currentVolumePercent).toFloat() / 100)
        }

        private fun onCameraMicChanged(activity: VideoWaterVolumeSettingActivity, button: CompoundButton, checked: Boolean) {
            // The box already shows the new state when this posts, and revertSwitchState undoes it
            // if the server refuses.
            activity.updateCameraSetting(if (checked) 1 else 0)
        }

        private fun onCameraSettingResponse(activity: VideoWaterVolumeSettingActivity, expectedValue: Int?, res: String) {
            try {
                val jsonObject = JSONObject(res)
                // Hidden before the code check; if the JSONObject constructor throws, the catch
                // hides it instead, so every path clears the loader.
                activity.hideBlockLoading()
                if (jsonObject.getInt("code") == 200) {
                } else {
                    // optString uses the local text when the reply has no msg field.
                    Toast.makeText(activity, jsonObject.optString("msg", StringUtils2.getString(StringRes2.settingFailed)), Toast.LENGTH_SHORT).show()
                    activity.revertSwitchState(expectedValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.hideBlockLoading()
                Toast.makeText(activity, StringUtils2.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
                activity.revertSwitchState(expectedValue)
            }
        }

        private fun onCameraSettingFailed(activity: VideoWaterVolumeSettingActivity, expectedValue: Int?, error: String) {
            activity.hideBlockLoading()
            ToastHelper.show(StringUtils2.format(StringRes2.settingFailedFormat, error))
            activity.revertSwitchState(expectedValue)
        }

        /**
         * Volume replies only report problems: no loader was shown for them, and the bar and
         * currentVolumePercent keep the dragged value.
         */
        private fun onVoiceVolumeResponse(activity: VideoWaterVolumeSettingActivity, res: String) {
            try {
                val jsonObject = JSONObject(res)
                if (jsonObject.getInt("code") == 200) {
                } else {
                    Toast.makeText(activity, jsonObject.optString("msg", StringUtils2.getString(StringRes2.volumeSettingFailed)), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, StringUtils2.getString(StringRes2.volumeResponseError), Toast.LENGTH_SHORT).show()
            }
        }

        private fun onVoiceVolumeFailed(error: String) {
            ToastHelper.show(StringUtils2.format(StringRes2.volumeFailedFormat, error))
        }
    }

    /**
     * 0 when the extra is missing; each update method returns at its deviceId check, so nothing is
     * posted, no loader is shown and no switch is reverted.
     */
    private var deviceId: Long = 0L
    private var cameraMic: Int = 0
    private var voiceVolume: Int = 0
    /**
     * Pixel width of topPanel, used to scale both the touch math and the layout math.
     */
    private var containerWidth: Int = 0
    /**
     * Percent from the last drag event, 0 to 100; ACTION_UP sends this value.
     */
    private var currentVolumePercent: Int = 0
    lateinit var binding: ActivityWaterVolumeSettingBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterVolumeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0L)
        cameraMic = intent.getIntExtra("cameraMic", 0)
        voiceVolume = intent.getIntExtra("voiceVolume", 0)
        binding.firstOption.setOnClickListener { view -> onBackClick(this,view) }
        // Set before the change listener is attached, so the initial state posts nothing.
        binding.checkBox.isChecked = (cameraMic == 1)

        binding.topPanel.post {
            initVolumeBar(this)
        }

        binding.imageView5.setOnTouchListener { view, event ->
            onVolumeTouch(this,view,event)
        }

        binding.checkBox.setOnCheckedChangeListener { view, checked ->
            onCameraMicChanged(this,view, checked)
        }
    }
    private fun updateVolumeBar(percent: Int) {
        val params = binding.imageView4.layoutParams as RelativeLayout.LayoutParams
        // Integer math: 400 px at 33 percent gives 13200 / 100 = 132 px.
        params.width = containerWidth * percent / 100
        binding.imageView4.layoutParams = params
    }

    // Centers the slider on the given x, kept inside the container
    private fun updateSliderPosition(xInContainer: Float) {
        val params = binding.imageView5.layoutParams as RelativeLayout.LayoutParams
        // With a 40 px thumb, x 200 gives margin 180, and x 10 gives -10, which is raised to 0.
        params.leftMargin = MathUtils.max(((xInContainer - (binding.imageView5.width / 2)).toInt()), 0)
        // x 390 gives 370, and 370 + 40 exceeds 400, so the margin becomes 360 and the thumb's
        // right edge meets the container's.
        if (params.leftMargin + binding.imageView5.width > containerWidth) {
            params.leftMargin = containerWidth - binding.imageView5.width
        }
        binding.imageView5.layoutParams = params
    }


    private fun updateCameraSetting(cameraMicValue: Int? = null) {
        if (deviceId <= 0) return
        val params = linkedMapOf<String, Any>("deviceId" to deviceId)
        // A null value sends only deviceId; the checkbox handler always passes 0 or 1.
        cameraMicValue?.let { params["cameraMic"] = it }

        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, url, params, { success ->
            onCameraSettingResponse(this,cameraMicValue, success)
        }, { error ->
            onCameraSettingFailed(this,cameraMicValue, error.orEmpty())
        })
    }

    private fun updateVoiceVolume(volumeSetting: Int) {
        if (deviceId <= 0) return
        val params = linkedMapOf<String, Any>("deviceId" to deviceId, "volumeSetting" to volumeSetting)
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/updateSetting"
        DeviceRepository.postMap(this, url, params, { success ->
            onVoiceVolumeResponse(this,success)
        }, { error ->
            onVoiceVolumeFailed(error.orEmpty())
        })
    }

    // Restores the switch without triggering another request
    private fun revertSwitchState(expectedValue: Int?) {
        expectedValue ?: return
        binding.checkBox.setOnCheckedChangeListener(null)
        // expectedValue is what the failed request asked for, so the box takes the opposite: a
        // failed 1 unchecks it.
        binding.checkBox.isChecked = (expectedValue != 1)
        // Setting null above dropped the listener, so it has to be created again.
        binding.checkBox.setOnCheckedChangeListener { view, checked -> onCameraMicChanged(this,view, checked) }
    }


}

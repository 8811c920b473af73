/*
 * Feeder settings screen with the same drag-to-set volume slider as the water camera screen, plus
 * two switches for cameraMic and autoPetSummonSwitch. onCreate reads deviceId and the three
 * starting values from the intent, checks cb1 and cb2 to match, attaches the listeners, and sizes
 * the slider once aboutBrushThe is laid out. Volume and cameraMic go to the camera updateSetting
 * endpoint, while autoPetSummonSwitch goes to the sendVideoFeederCommand updateSetting endpoint.
 * Each switch has its own request, reply handlers and revert method, so a refusal for one switch
 * flips back only that switch.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFeedVolumeSettingBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.MathUtils
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class VolumeFeedSettingActivity : BaseCompatActivity() {

    companion object {
        private fun onBackClick(activity: VolumeFeedSettingActivity, view: View) {
            activity.finish()
        }

        // Drag on the slider moves it live; releasing sends the chosen volume
        private fun onVolumeTouch(activity: VolumeFeedSettingActivity, view: View, event: MotionEvent): Boolean {
            // Screen-left edge of aboutBrushThe; subtracting it from rawX maps the finger into
            // container coordinates while the listener sits on the clockwise thumb.
            val location = IntArray(2)
            activity.binding.aboutBrushThe.getLocationOnScreen(location)
            val x = location[0].toFloat()
            return when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val currentX = event.rawX - x
                    val clampedX = MathUtils.clamp(currentX, 0f, activity.containerWidth.toFloat())
                    // Example: a container 300 px wide at screen x 60, with rawX 135, gives 75,
                    // and 75 / 300 * 100 = 25 percent; rawX 20 gives -40, which clamps to 0.
                    val percent = MathUtils.clamp((clampedX / activity.containerWidth.toFloat() * 100).toInt(), 0, 100)
                    activity.currentVolumePercent = percent
                    activity.updateVolumeBar(percent)
                    activity.updateSliderPosition(clampedX)
                    // This view receives the following MOVE and UP events only because DOWN is
                    // consumed.
                    true
                }
                // One post per gesture, sent on release; a cancelled gesture returns false and
                // posts nothing.
                MotionEvent.ACTION_UP -> {
                    activity.updateVoiceVolume(activity.currentVolumePercent)
                    true
                }
                else -> false
            }
        }

        private fun initVolumeBar(activity: VolumeFeedSettingActivity) {
            // Runs from post in onCreate so the container has its laid-out width; a 0 width would
            // reduce the bar and thumb math to 0.
            activity.containerWidth = activity.binding.aboutBrushThe.width
            activity.currentVolumePercent = MathUtils.clamp(activity.voiceVolume, 0, 100)
            activity.updateVolumeBar(activity.currentVolumePercent)
            // Example: 300 px at 60 percent centres the thumb at x 180.
            activity.updateSliderPosition((activity.containerWidth * activity.currentVolumePercent).toFloat() / 100)
        }

        private fun onCameraMicChanged(activity: VolumeFeedSettingActivity, button: CompoundButton, checked: Boolean) {
            // Posts right away; revertSwitchState undoes the box if the request is refused.
            activity.updateCameraSetting(if (checked) 1 else 0)
        }

        private fun onAutoPetSummonChanged(activity: VolumeFeedSettingActivity, button: CompoundButton, checked: Boolean) {
            // Same pattern as cameraMic, but through updateCameraSetting1 and revertSwitchState1,
            // which touch only cb2.
            activity.updateCameraSetting1(if (checked) 1 else 0)
        }

        private fun onCameraSettingResponse(activity: VolumeFeedSettingActivity, expectedValue: Int?, res: String) {
            try {
                val jsonObject = JSONObject(res)
                // Cleared before the code check; the catch clears it too, which covers a body that
                // is not JSON.
                activity.hideBlockLoading()
                if (jsonObject.getInt("code") == 200) {
                } else {
                    Toast.makeText(activity, jsonObject.optString("msg", StringUtils2.getString(StringRes2.settingFailed)), Toast.LENGTH_SHORT).show()
                    // Rolls back only cb1; cb2 has its own path.
                    activity.revertSwitchState(expectedValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.hideBlockLoading()
                Toast.makeText(activity, StringUtils2.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
                activity.revertSwitchState(expectedValue)
            }
        }

        private fun onCameraSettingFailed(activity: VolumeFeedSettingActivity, expectedValue: Int?, error: String) {
            activity.hideBlockLoading()
            ToastHelper.show(StringUtils2.format(StringRes2.settingFailedFormat, error))
            activity.revertSwitchState(expectedValue)
        }

        /**
         * Matches onCameraSettingResponse except that it reverts cb2.
         */
        private fun onAutoPetSummonResponse(activity: VolumeFeedSettingActivity, expectedValue: Int?, res: String) {
            try {
                val jsonObject = JSONObject(res)
                activity.hideBlockLoading()
                if (jsonObject.getInt("code") == 200) {
                } else {
                    Toast.makeText(activity, jsonObject.optString("msg", StringUtils2.getString(StringRes2.settingFailed)), Toast.LENGTH_SHORT).show()
                    activity.revertSwitchState1(expectedValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.hideBlockLoading()
                Toast.makeText(activity, StringUtils2.getString(StringRes2.settingResponseError), Toast.LENGTH_SHORT).show()
                activity.revertSwitchState1(expectedValue)
            }
        }

        /**
         * Transport failure: the error text is formatted into the toast and cb2 is flipped back.
         */
        private fun onAutoPetSummonFailed(activity: VolumeFeedSettingActivity, expectedValue: Int?, error: String) {
            activity.hideBlockLoading()
            ToastHelper.show(StringUtils2.format(StringRes2.settingFailedFormat, error))
            activity.revertSwitchState1(expectedValue)
        }

        /**
         * Volume replies only report problems; no loader was shown for them, and the slider is not
         * moved back.
         */
        private fun onVoiceVolumeResponse(activity: VolumeFeedSettingActivity, res: String) {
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
     * Stays 0 without the extra, and each update method then returns at its deviceId check before
     * posting or showing the loader.
     */
    private var deviceId: Long = 0L
    private var cameraMic: Int = 0
    private var voiceVolume: Int = 0
    /**
     * Width of aboutBrushThe in pixels, 0 until initVolumeBar runs.
     */
    private var containerWidth: Int = 0
    /**
     * Percent from the last drag event, sent when the finger lifts.
     */
    private var currentVolumePercent: Int = 0
    /**
     * 1 means on; it seeds cb2 in onCreate and is not written again.
     */
    private var autoPetSummonSwitch: Int = 0
    lateinit var binding: ActivityFeedVolumeSettingBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedVolumeSettingBinding.inflate(layoutInflater)!!
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0L)
        autoPetSummonSwitch = intent.getIntExtra("autoPetSummonSwitch", 0)
        cameraMic = intent.getIntExtra("cameraMic", 0)
        voiceVolume = intent.getIntExtra("voiceVolume", 0)
        binding.rl1.setOnClickListener { view -> onBackClick(this, view) }
        // Both boxes are set before their listeners are attached, so these assignments post
        // nothing.
        binding.cb1.isChecked = (cameraMic == 1)
        binding.cb2.isChecked = (autoPetSummonSwitch == 1)

        binding.aboutBrushThe.post {
            initVolumeBar(this)
        }

        binding.clockwise.setOnTouchListener { view, event ->
            onVolumeTouch(this,view,event)
        }

        binding.cb1.setOnCheckedChangeListener { view, checked ->
            onCameraMicChanged(this,view, checked)
        }

        binding.cb2.setOnCheckedChangeListener { view, checked ->
            onAutoPetSummonChanged(this, view, checked)
        }
    }
    /**
     * Moves the bar and thumb to 0 on screen without posting a volume request; the thumb margin
     * ends at 0 because its negative offset is raised to 0.
     */
    private fun resetToZero() {
        currentVolumePercent = 0
        updateVolumeBar(0)
        updateSliderPosition(0f)
    }

    private fun updateVolumeBar(percent: Int) {
        val params = binding.apply.layoutParams as RelativeLayout.LayoutParams
        // Integer division: 300 px at 33 percent gives 9900 / 100 = 99 px.
        params.width = containerWidth * percent / 100
        binding.apply.layoutParams = params
    }

    // Centers the slider on the given x, kept inside the container
    private fun updateSliderPosition(xInContainer: Float) {
        val params = binding.clockwise.layoutParams as RelativeLayout.LayoutParams
        // With a 30 px thumb, x 180 gives margin 165, and x 5 gives -10, which is raised to 0.
        params.leftMargin = MathUtils.max(((xInContainer - (binding.clockwise.width / 2)).toInt()), 0)
        // x 295 gives 280, and 280 + 30 passes 300, so the margin is pulled back to 270.
        if (params.leftMargin + binding.clockwise.width > containerWidth) {
            params.leftMargin = containerWidth - binding.clockwise.width
        }
        binding.clockwise.layoutParams = params
    }


    private fun updateCameraSetting(cameraMicValue: Int? = null) {
        if (deviceId <= 0) return
        val params = linkedMapOf<String, Any>( "deviceId" to deviceId)
        // Only deviceId is sent when the value is null; onCameraMicChanged always passes 0 or 1.
        cameraMicValue?.let { params["cameraMic"] = it }

        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, url, params, { success ->
            onCameraSettingResponse(this,cameraMicValue, success)
        }, { error ->
            onCameraSettingFailed(this,cameraMicValue, error.orEmpty())
        })
    }

    private fun updateCameraSetting1(autoPetSummonSwitchValue: Int? = null) {
        if (deviceId <= 0) return
        val params = linkedMapOf<String, Any>( "deviceId" to deviceId)
        // Same optional-field pattern, this time under the autoPetSummonSwitch key.
        autoPetSummonSwitchValue?.let { params["autoPetSummonSwitch"] = it }

        // This switch posts to a different path from cameraMic and volume.
        val url = "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/updateSetting"
        showBlockLoading()
        DeviceRepository.postMap(this, url, params, { success ->
            onAutoPetSummonResponse(this, autoPetSummonSwitchValue, success)
        }, { error ->
            onAutoPetSummonFailed(this, autoPetSummonSwitchValue, error.orEmpty())
        })
    }

    private fun updateVoiceVolume(volumeSetting: Int) {
        if (deviceId <= 0) return
        // No blocking loader is shown for volume requests, unlike the two switches.
        val params = linkedMapOf<String, Any>( "deviceId" to deviceId, "volumeSetting" to volumeSetting)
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
        binding.cb1.setOnCheckedChangeListener(null)
        // expectedValue is the value the failed request tried to set, so the box takes the
        // opposite; for example, a failed 0 re-checks cb1.
        binding.cb1.isChecked = (expectedValue != 1)
        binding.cb1.setOnCheckedChangeListener { view, checked -> onCameraMicChanged(this,view, checked) }
    }

    /**
     * Same rollback for cb2; it reattaches the auto pet summon listener afterwards.
     */
    private fun revertSwitchState1(expectedValue: Int?) {
        expectedValue ?: return
        binding.cb2.setOnCheckedChangeListener(null)
        binding.cb2.isChecked = (expectedValue != 1)
        binding.cb2.setOnCheckedChangeListener{ view, checked -> onAutoPetSummonChanged(this,view, checked) }
    }

}

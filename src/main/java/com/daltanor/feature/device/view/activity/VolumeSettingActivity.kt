/*
 * Water device volume screen built on a SeekBar with step buttons; it saves through
 * DeviceCommandPresenter instead of posting directly. onCreate takes a WaterDeviceEntity extra,
 * seeds progress and the bar from its voiceVolume, and wires the step, save and close rows.
 * progress mirrors the SeekBar: the change listener stores every new value, and the step handlers
 * move both together. Save sends the id and progress to the water updateSetting endpoint and
 * closes the screen on success.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.feature.device.databinding.ActivityVolumeSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import unnamed.ApiConfig
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.StringRes2
import unnamed.StringUtils2

class VolumeSettingActivity : AppCompatActivity(), CommandCallback {

    companion object {
        private fun onIncreaseClick(activity: VolumeSettingActivity, view: View) {
            // Bounded by the SeekBar max, so repeated taps stop there; setting progress also fires
            // onProgressChanged, which stores the same value again.
            if (activity.progress < activity.binding.volumeSeekBar.max) {
                activity.progress++
                activity.binding.volumeSeekBar.progress = activity.progress
            }
        }

        private fun onDecreaseClick(activity: VolumeSettingActivity, view: View) {
            // Stops at 0.
            if (activity.progress > 0) {
                activity.progress--
                activity.binding.volumeSeekBar.progress = activity.progress
            }
        }

        private fun onSaveClick(activity: VolumeSettingActivity, waterDevice: WaterDeviceEntity, view: View) {
            println("@@@     progress=" + activity.progress)
            // Sends the current progress even when it has not changed.
            activity.updateDeviceSetting(waterDevice.data.deviceId, activity.progress)
        }

        private fun onCloseClick(activity: VolumeSettingActivity, view: View) {
            activity.finish()
        }

        private fun finishActivity(activity: VolumeSettingActivity) {
            activity.finish()
        }

        private fun setProgressValue(activity: VolumeSettingActivity, value: Int) {
            activity.progress = value
        }

        private fun createCommandPresenter(activity: VolumeSettingActivity): DeviceCommandPresenter {
            // Passes this activity, which implements CommandCallback, together with a repository
            // built from new CommandSource and DefaultDeviceControl objects.
            return DeviceCommandPresenter(activity, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
        }
    }

    /**
     * Lazy, so the presenter and its repository are built on the first save rather than in
     * onCreate.
     */
    val commandPresenter: DeviceCommandPresenter by lazy {
        createCommandPresenter(this)
    }

    /**
     * Used only until onCreate reads voiceVolume from the extra.
     */
    private var progress: Int = 50
    lateinit var binding: ActivityVolumeSettingBinding
    private var deviceId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVolumeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra, onCreate returns here: the layout shows, but no listener is attached.
        val waterDeviceEntity = intent.getParcelableExtra<WaterDeviceEntity>("waterDeviceEntity") ?: return
        deviceId = waterDeviceEntity.data.deviceId

        progress = waterDeviceEntity.data.voiceVolume
        // Assigned before the listener below exists, so this does not go through setProgressValue.
        binding.volumeSeekBar.progress = progress

        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every change, whether from a drag or from the step buttons, updates progress.
                setProgressValue(this@VolumeSettingActivity,progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.maxVolumeText.setOnClickListener { view ->
            onIncreaseClick(this,view)
        }

        binding.minVolumeText.setOnClickListener { view ->
            onDecreaseClick(this,view)
        }

        binding.muteRow.setOnClickListener { view ->
            onSaveClick(this, waterDeviceEntity,view)
        }

        binding.vibrateRow.setOnClickListener { view ->
            onCloseClick(this,view)
        }
    }

    /**
     * Both callbacks hand the text to CommandMessages with this activity.
     */
    override fun showCommandError(message: String) {
        CommandMessages.showCommandError(this, message)
    }

    override fun showCommandMessage(message: String) {
        CommandMessages.showCommandMessage(this, message)
    }

    fun updateDeviceSetting(deviceId: Long, progress: Int) {
        // This is the water device updateSetting path, not the camera path used by the other
        // volume screens.
        val url = "${ApiConfig.baseUrl()}/ownerApp/ownerApp-deviceWater/updateSetting"
        val params = mapOf<String, Any>(
            "deviceId" to deviceId,
            "volumeSetting" to progress
        )
        // Remaining options keep their defaults; the screen closes once the command succeeds
        commandPresenter.postCommand(
            url,
            params,
            StringUtils2.getString(StringRes2.updateSettingMessage),
            onSuccess = { finishActivity(this) }
        )
    }
}

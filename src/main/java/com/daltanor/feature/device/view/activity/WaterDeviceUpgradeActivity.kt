/*
 * Shows a water device's upgrade state and drives the upgrade through two server requests.
 * onCreate reads the device entity from the intent, picks the update or up-to-date panel, and
 * wires the confirm button. A tap posts the update request. On success the progress panel shows 1%
 * and a version query follows, which moves it to 50% or to the failed panel. Both requests go
 * through a presenter built lazily with this activity as its CommandCallback owner.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.feature.device.databinding.ActivityWaterDeviceUpgradeBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import unnamed.ApiConfig
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3

class WaterDeviceUpgradeActivity : AppCompatActivity(), CommandCallback {
    lateinit var binding: ActivityWaterDeviceUpgradeBinding
    /**
     * Copied from the entity in onCreate: zero selects the update panel, and any other value
     * selects the up-to-date panel.
     */
    private var lastVersion = 0
    /**
     * Assigned only when the intent carries the entity. Both URL builders read its deviceId, so
     * they depend on onCreate getting past its early return.
     */
    lateinit var deviceInfo: WaterDeviceEntity
    /**
     * Built on first access, which happens in the first request started from the button, not when
     * the activity is created.
     */
    private val commandPresenter: DeviceCommandPresenter by lazy {
        createCommandPresenter(this)
    }

    /**
     * Reached from the update request's success callback. After switching to the progress panel it
     * starts the version query, so that query is only sent once the update request has succeeded.
     */
    private fun showUpdateStarted() {
        binding.also {
            it.progressLayout.visibility = View.VISIBLE
            it.upToDateLayout.visibility = View.GONE
            it.updateLayout.visibility = View.GONE
            it.failedLayout.visibility = View.GONE
            it.progressText.setText("1%")

            checkWaterVersion()
        }
    }
    private fun showUpdateProgress50() {
        binding.also {
            it.progressLayout.visibility = View.VISIBLE
            it.upToDateLayout.visibility = View.GONE
            it.updateLayout.visibility = View.GONE
            it.failedLayout.visibility = View.GONE
            it.progressText.setText("50%")
        }
    }

    private fun showUpdateFailedView() {
        binding.also {
            it.progressLayout.visibility = View.GONE
            it.upToDateLayout.visibility = View.GONE
            it.updateLayout.visibility = View.GONE
            it.failedLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the same visibilities as showUpdateFailedView, so a failed version check and a failed
     * update show the same panel.
     */
    private fun showVersionCheckFailedView() {
        binding.also {
            it.progressLayout.visibility = View.GONE
            it.upToDateLayout.visibility = View.GONE
            it.updateLayout.visibility = View.GONE
            it.failedLayout.visibility = View.VISIBLE
        }
    }

    private fun onUpdateClicked(view: View) {
        startWaterUpdate()
    }

    private fun createCommandPresenter(owner: WaterDeviceUpgradeActivity): DeviceCommandPresenter {
        return DeviceCommandPresenter(
            owner,
            DeviceRepository3(
                CommandSource(),
                DefaultDeviceControl()
            )
        )
    }

    fun checkWaterVersion(){
        // Built by string concatenation, so deviceId 42 yields the base URL followed by
        // /ownerApp/device_version/selectWaterVersion?deviceId=42.
        val apiUrl =  ApiConfig.baseUrl() + "/ownerApp/device_version/selectWaterVersion" + "?deviceId=" + deviceInfo.data.deviceId
        commandPresenter.requestDefault(
            apiUrl,
            onReady = {
                showUpdateProgress50()
            },
            onBusinessFail = {
                showVersionCheckFailedView()
            })
    }

    fun startWaterUpdate(){
        // Same shape as the version query, but it targets the update endpoint. Its success path
        // leads into checkWaterVersion.
        val apiUrl =  ApiConfig.baseUrl() + "/ownerApp/device_version/waterVersionUpdate" + "?deviceId=" + deviceInfo.data.deviceId
        commandPresenter.requestDefault(
            apiUrl,
            onReady = {
                showUpdateStarted()
            },
            onBusinessFail = {
                showUpdateFailedView()
            })
    }

    override fun showCommandMessage(message: String) {
        CommandMessages.showCommandMessage(this, message)
    }

    override fun showCommandError(error: String) {
        CommandMessages.showCommandError(this, error)
    }

    fun onClickView(){
        binding.confirmButton.setOnClickListener {
            onUpdateClicked(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterDeviceUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra ends onCreate here, after the layout is set but before deviceInfo and
        // the click listener are assigned.
        val entity = intent.getParcelableExtra<WaterDeviceEntity>("waterDeviceEntity") ?: return
        deviceInfo = entity
        lastVersion = entity.data.lastVersion
        // When lastVersion is zero, only updateLayout is touched, and upToDateLayout keeps the
        // visibility the layout file gives it.
        if (lastVersion == 0) {
            binding.updateLayout.visibility = View.VISIBLE
        } else {
            binding.upToDateLayout.visibility = View.VISIBLE
            binding.updateLayout.visibility = View.GONE
        }
        onClickView()
    }
}

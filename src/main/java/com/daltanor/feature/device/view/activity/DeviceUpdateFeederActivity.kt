/*
 * Drives a device firmware upgrade screen through four mutually exclusive panels: latest, update
 * available, progress and failure. onCreate checks the device id and asks the server for version
 * information. The reply either shows the latest panel or offers an upgrade button. Pressing it
 * triggers the upgrade on the server. On success, two main-thread runnables start: one advances a
 * simulated percentage every second, and one polls the real status every five seconds. A
 * completed, timed-out or failed status stops both runnables via `isUpdating` and
 * `removeCallbacks`, and onDestroy does the same.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityDeviceUpdateBinding
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.Logger
import unnamed.StringUtils
import unnamed.ToastHelper

class DeviceUpdateFeederActivity : BaseCompatActivity() {
    lateinit var binding: ActivityDeviceUpdateBinding

    /**
     * Bound to the main looper, so both runnables run on the UI thread and can update views
     * directly.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var deviceId: Long = 0
    /**
     * Set from the server's `lastVersion` field. `isUpdating` gates both runnables, so clearing it
     * stops them even if a run is already queued.
     */
    private var isLatestVersion = false
    private var isUpdating = false

    private var currentVersion = ""
    private var deviceVersionNumber = ""
    private var versionDescription = ""
    private var upgradeUrl = ""
    private var mcuVersion = ""
    private var cameraVersion = ""

    /**
     * A displayed percentage that does not come from the device. It is reset to 0 each time an
     * upgrade starts.
     */
    private var simulatedProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceUpdateBinding.inflate(layoutInflater)!!
        setContentView(binding.root)
        // A missing or non-positive id shows a toast and finishes before any request is made.
        deviceId = intent.getLongExtra("deviceId", 0)
        if (deviceId <= 0) {
            Toast.makeText(this, StringUtils.getString(R.string.device_invalid), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        checkDeviceVersion()
        // Loads the animated progress image once, up front, so it is ready when the progress panel
        // appears.
        Glide.with(this)
            .asGif()
            .load(R.drawable.update_progress_gif)
            .into(binding.v1)
    }

    override fun getTopBarTitleResourceId(): Int {
        return R.string.device_vedio_firmware_upgrade
    }
    /**
     * Adds 5 per second only while below 95, then stops rescheduling. So 0 becomes 5, then 10, and
     * so on up to 95 after 19 runs, and only a completed status shows 100%.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (isUpdating && simulatedProgress < 95) {
                simulatedProgress += 5
                binding.tvC3T1.text = "$simulatedProgress%"
                uiHandler.postDelayed(this, 1000)
            } else if (isUpdating) {
            }
        }
    }

    /**
     * Each run requests the real status and then reschedules itself five seconds later, for as
     * long as `isUpdating` stays true.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            if (isUpdating) {
                fetchUpgradeProgress()
                uiHandler.postDelayed(this, 5000)
            }
        }
    }

    private fun checkDeviceVersion() {
        val baseUrl = ApiConfig.baseUrl()
        val url = "$baseUrl/ownerApp/device_version/selectVideoVersion?deviceId=$deviceId"

        // A null error text is passed on as an empty string.
        DeviceRepository.getJson(
            this,
            url,
            onSuccess = { handleVersionResponse(it) },
            onError = { handleVersionCheckError(it ?: "") }
        )
    }

    private fun handleVersionResponse(json: String) {
        try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            // A missing `code` becomes -1, which is treated as a failure.
            val code = jsonObject.get("code")?.asInt ?: -1

            if (code == 200 && jsonObject.has("data")) {
                val data = jsonObject.getAsJsonObject("data")
                currentVersion = data.get("currentVersion")?.asString ?: ""
                deviceVersionNumber = data.get("deviceVersionNumber")?.asString ?: ""
                versionDescription = data.get("deviceVersionDescribe")?.asString ?: ""
                upgradeUrl = data.get("deviceVersionCommand")?.asString ?: ""
                mcuVersion = data.get("mcuVersion")?.asString ?: ""
                cameraVersion = data.get("cameraVersion")?.asString ?: ""

                // A `lastVersion` of 0 means the device is up to date. Any other value, e.g. 1,
                // leads to the update panel.
                val lastVersion = data.get("lastVersion")?.asInt ?: 0
                isLatestVersion = lastVersion == 0

                // View updates are wrapped in runOnUiThread so they run on the main thread
                // whichever thread delivers the callback.
                if (isLatestVersion) runOnUiThread {
                    binding.tvC1T1.text = getString(R.string.current_version) + currentVersion
                    binding.tvC1T2.text = StringUtils.format(
                        R.string.mcu_version,
                        mcuVersion
                    )
                    binding.tvC1T3.text = StringUtils.format(
                        R.string.camera_version,
                        cameraVersion
                    )
                    showLatestView()
                } else {
                    runOnUiThread {
                        binding.tvC2T1.text =
                            getString(R.string.device_current_version) + currentVersion

                        // This panel shows both the installed version and the available
                        // `deviceVersionNumber`.
                        binding.tvC2T2.text =
                            getString(R.string.current_version) + deviceVersionNumber

                        binding.tvC2T3.text = StringUtils.format(
                            R.string.mcu_version,
                            mcuVersion
                        )

                        binding.tvC2T4.text = StringUtils.format(
                            R.string.camera_version,
                            cameraVersion
                        )

                        showUpdateView()

                        // The upgrade button is wired only here, so it does nothing unless an
                        // update was offered.
                        binding.button.setOnClickListener {
                            startUpgrade()
                        }
                    }
                }
            } else {
                // A non-200 code, or a reply without `data`, ends the screen with the server
                // message or a generic one.
                val msg = jsonObject.get("msg")?.asString
                    ?: StringUtils.getString(R.string.unknown_error)
                handleCheckVersionFailure(
                    StringUtils.format(R.string.device_check_version_failed, msg)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Malformed JSON also closes the screen.
            handleCheckVersionFailure(
                StringUtils.getString(R.string.device_parse_version_info_failed)
            )
        }
    }

    private fun handleVersionCheckError(error: String) {
        handleCheckVersionFailure(StringUtils.format(R.string.request_failed, error))
    }

    private fun handleCheckVersionFailure(message: String) {
        runOnUiThread {
            showErrorAndFinish(message)
        }
    }

    private fun showErrorAndFinish(message: String) {
        ToastHelper.showMessage(message)
        finish()
    }

    private fun startUpgrade() {
        // Shows the blocking loader until the trigger request succeeds or fails.
        showBlockLoading()
        triggerFirmwareUpdate()
    }

    private fun triggerFirmwareUpdate() {
        val baseUrl = ApiConfig.baseUrl()
        val url = "$baseUrl/ownerApp/device_version/video/versionUpdate?deviceId=$deviceId"

        DeviceRepository.getJson(
            this,
            url,
            onSuccess = { handleUpgradeTriggerResponse(it) },
            onError = { handleUpgradeStartError(it ?: "") }
        )
    }

    private fun handleUpgradeTriggerResponse(json: String) {
        try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val code = jsonObject.get("code")?.asInt ?: -1

            if (code == 200) {
                onUpgradeTriggerSuccess()
            } else {
                val msg = jsonObject.get("msg")?.asString
                    ?: StringUtils.getString(R.string.unknown_error)
                onUpgradeTriggerFailure(
                    StringUtils.format(R.string.start_upgrade_failed, msg)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onUpgradeTriggerFailure(
                StringUtils.getString(R.string.response_data_error)
            )
        }
    }

    private fun handleUpgradeStartError(error: String) {
        onUpgradeTriggerFailure(StringUtils.format(R.string.request_failed, error))
    }

    /**
     * Unlike a failed version check, a failed trigger keeps the screen open and shows the failure
     * panel.
     */
    private fun onUpgradeTriggerFailure(message: String) {
        hideBlockLoading()
        runOnUiThread {
            showErrorAndShowFail(message)
        }
    }

    private fun showErrorAndShowFail(message: String) {
        ToastHelper.showMessage(message)
        showFailView()
    }

    private fun onUpgradeTriggerSuccess() {
        hideBlockLoading()
        // `isUpdating` must be true before the runnables are posted, or their first run would do
        // nothing and never reschedule.
        isUpdating = true
        simulatedProgress = 0
        runOnUiThread {
            showProgressAndReset()
        }
        uiHandler.post(progressRunnable)
        uiHandler.post(pollRunnable)
    }


    private fun showProgressAndReset() {
        showProgressView()
        binding.tvC3T1.text = "0%"
    }

    private fun fetchUpgradeProgress() {
        val baseUrl = ApiConfig.baseUrl()
        val url = "$baseUrl/ownerApp/device_version/video/updateProgress?deviceId=$deviceId"

        DeviceRepository.getJson(
            this,
            url,
            onSuccess = { handleProgressResponse(it) },
            onError = { logProgressFailure(it ?: "") }
        )
    }

    private fun handleProgressResponse(json: String) {
        try {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val code = jsonObject.get("code")?.asInt ?: -1

            if (code == 200) {
                // `data` carries a status code. COMPLETED shows 100% and the latest panel, with
                // the new version as current. TIMEOUT and FAILED show the failure panel. Any other
                // value, including a missing one (-1), leaves polling running.
                val progressStatus = jsonObject.get("data")?.asInt ?: -1
                when (progressStatus) {
                    UpgradeState.COMPLETED -> {
                        stopAllTasks()
                        runOnUiThread {
                            binding.tvC3T1.text = "100%"
                            binding.tvC1T1.text =
                                getString(R.string.current_version) + deviceVersionNumber
                            Toast.makeText(
                                this,
                                StringUtils.getString(R.string.upgrade_success),
                                Toast.LENGTH_SHORT
                            ).show()
                            showLatestView()
                        }
                    }

                    UpgradeState.TIMEOUT,
                    UpgradeState.FAILED -> {
                        stopAllTasks()
                        runOnUiThread {
                            showFailView()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse error is only logged. The next scheduled poll still runs.
            Logger.error("Upgrade", "Parse progress error", e)
        }
    }

    /**
     * A failed poll is only logged, and polling continues.
     */
    private fun logProgressFailure(error: String) {
        Logger.error("Upgrade", "Progress check failed: $error")
    }

    private fun stopAllTasks() {
        // Clearing the flag stops any run already in progress from rescheduling, and
        // removeCallbacks drops the pending ones.
        isUpdating = false
        uiHandler.removeCallbacks(progressRunnable)
        uiHandler.removeCallbacks(pollRunnable)
    }


    /**
     * Each show method makes exactly one of the four panels visible.
     */
    private fun showLatestView() {
        binding.layoutC2.visibility = View.GONE
        binding.layoutC3.visibility = View.GONE
        binding.layoutC4.visibility = View.GONE
        binding.layoutC1.visibility = View.VISIBLE
    }

    private fun showUpdateView() {
        binding.layoutC2.visibility = View.VISIBLE
        binding.layoutC3.visibility = View.GONE
        binding.layoutC4.visibility = View.GONE
        binding.layoutC1.visibility = View.GONE
    }

    private fun showProgressView() {
        binding.layoutC2.visibility = View.GONE
        binding.layoutC3.visibility = View.VISIBLE
        binding.layoutC4.visibility = View.GONE
        binding.layoutC1.visibility = View.GONE
    }

    private fun showFailView() {
        binding.layoutC2.visibility = View.GONE
        binding.layoutC3.visibility = View.GONE
        binding.layoutC4.visibility = View.VISIBLE
        binding.layoutC1.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both runnables so they do not keep touching views or sending requests after the
        // activity is destroyed.
        stopAllTasks()
    }

    /**
     * Status values for the `data` field of the progress reply that end polling.
     */
    private object UpgradeState {
        const val COMPLETED = 4
        const val TIMEOUT = 3
        const val FAILED = 2
    }
}

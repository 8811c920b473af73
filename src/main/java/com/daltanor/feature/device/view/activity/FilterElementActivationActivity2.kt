/*
 * Shows the second guide page and, when the next button is pressed, asks the server for the device
 * status before opening the third activation page. A click sets a busy flag, disables the button
 * and shows a blocking loader. The success or error callback then shows a toast with the result,
 * and resetDeviceInfoCheck clears all three again. Navigation passes on deviceId, deviceType and
 * source, so the source choice also reaches page three.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityFilterElementActivation2Binding
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.DeviceStatusParser
import unnamed.DrawableIds
import unnamed.ImageLoader
import unnamed.ResourceStrings
import unnamed.StringIds
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 滤芯激活页 2：先查询设备状态，满足条件后进入滤芯激活页 3。
 */
class FilterElementActivationActivity2 : BaseCompatActivity() {

    lateinit var binding: ActivityFilterElementActivation2Binding
    private var deviceId: Long = 0
    private var deviceType: String? = null
    /** 来源：1=返回时跳转开始体验页，其他=直接退出 */
    private var source: Int = 0

    /**
     * Prevents a second status request while one is still pending; it is set on click and cleared
     * only in resetDeviceInfoCheck.
     */
    private var isCheckingDeviceInfo: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterElementActivation2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0L)
        source = intent.getIntExtra("source", 0)
        deviceType = intent.getStringExtra("deviceType")

        ImageLoader.with(this)
            .asGif()
            .load(DrawableIds.filterActivationGuide2)
            .into(binding.imageView)

        binding.firstButton.setOnClickListener {
            if (source == 1) {
                val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.StartExperienceActivity").apply {
                    putExtra("deviceId", deviceId)
                    putExtra("deviceType", deviceType)
                }
                startActivity(intent)
                finish()
            } else {
                finish()
            }
        }

        binding.secondButton.setOnClickListener {
            // Repeat taps while a request is pending are ignored here as well as by the disabled
            // button.
            if (isCheckingDeviceInfo) return@setOnClickListener

            isCheckingDeviceInfo = true
            binding.secondButton.isEnabled = false
            showBlockLoading()
            loadDeviceInfoBeforeActivation()
        }
    }

    private fun loadDeviceInfoBeforeActivation() {
        // deviceId is sent as a query parameter, so a missing extra sends 0.
        val statusUrl = "${ApiConfig.baseUrl()}/ownerApp/video/water/getDeviceStatus?deviceId=$deviceId"
        DeviceRepository.getJson(
            activity = this,
            url = statusUrl,
            onSuccess = { response ->
                handleDeviceStatusResponse(response)
            },
            onError = { error ->
                handleDeviceStatusError(error)
            }
        )
    }

    private fun handleDeviceStatusResponse(response: String) {
        // A response that arrives after the page has closed is dropped without touching the views.
        if (isFinishing || isDestroyed) return
        try {
            val json = JsonParser.parseString(response).asJsonObject
            if (json.get("code")?.asInt == 200) {
                val statuses = DeviceStatusParser.parse(json.get("data")).statusList()
                // The status list must contain "2" to go on; for example, ["0","5"] shows the
                // not-ready toast and returns, and the finally block still re-enables the button.
                if (!statuses.contains("2")) {
                    Toast.makeText(this, StringUtils.getString(StringIds.statusNotReady), Toast.LENGTH_SHORT).show()
                    return
                }
                // Every status that maps to an alert message is shown as a toast. When there are
                // alerts, navigation still happens unless any status is 0, 1, 3 or 9. For example,
                // ["2","9"] with an alert shows it and stays on this page, while a list that
                // yields no alerts goes straight on.
                val alerts = statuses.mapNotNull { DeviceStatusParser.alertMessageOf(it) }
                if (alerts.isNotEmpty()) {
                    alerts.forEach { ToastHelper.show(it) }
                    // 任一状态为 0/1/3/9 时不进入激活页
                    if (statuses.none { it == "0" || it == "1" || it == "3" || it == "9" }) {
                        navigateToActivation()
                    }
                } else {
                    navigateToActivation()
                }
            } else {
                // A missing or blank msg falls back to the generic request-failed text.
                val message = json.get("msg")?.asString?.takeIf { !StringUtils.isBlank(it) }
                    ?: StringUtils.getString(StringIds.requestFailed)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any parsing failure, such as a body that is not a JSON object or a code that is not
            // numeric, ends up here and shows the parse-failed toast.
            e.printStackTrace()
            Toast.makeText(this, StringUtils.getString(StringIds.parseFailed), Toast.LENGTH_SHORT).show()
        } finally {
            // This runs on every path, including the early return for a missing "2". After
            // navigateToActivation has finished the activity, resetDeviceInfoCheck does nothing.
            resetDeviceInfoCheck()
        }
    }

    private fun handleDeviceStatusError(error: String?) {
        if (isFinishing || isDestroyed) return
        // A null error message is formatted as an empty string.
        ToastHelper.show(StringUtils.formatString(StringIds.requestErrorFormat, error ?: ""))
        resetDeviceInfoCheck()
    }

    private fun navigateToActivation() {
        val intent = Intent().setClassName(this, "com.daltanor.feature.device.view.activity.FilterElementActivationActivity3").apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
            putExtra("source", source)
        }
        startActivity(intent)
        finish()
    }

    private fun resetDeviceInfoCheck() {
        // Once the activity is finishing, the loader and button are left as they are, because the
        // page is going away.
        if (isFinishing || isDestroyed) return
        hideBlockLoading()
        isCheckingDeviceInfo = false
        binding.secondButton.isEnabled = true
    }
}

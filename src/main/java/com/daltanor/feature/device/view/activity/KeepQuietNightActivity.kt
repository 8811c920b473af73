/*
 * Shows and edits a device's night do-not-disturb settings: a master switch, three further on/off
 * options and a start/end time window. Initial values come from intent extras, and the activity
 * closes at once if deviceId is missing or not positive. Each switch handler stores its new 0/1
 * value and sends only that field through callNightNotDisturbApi. The time picker dialog sends the
 * two times the same way after confirmation. The fields are the displayed state: updateUi redraws
 * the switches, section visibility and time title from them, and runs again after each successful
 * response.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.databinding.ActivityKeepQuietNightBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class KeepQuietNightActivity : BaseCompatActivity() {
    lateinit var binding: ActivityKeepQuietNightBinding

    /**
     * Switch states are kept as 1 for on and 0 for off, the same integers put into the request
     * parameters.
     */
    private var nightNotDisturbSwitch: Int = 0
    private var lightSwitch: Int = 0
    private var voiceSwitch: Int = 0
    private var notWorkSwitch: Int = 0
    /**
     * Held as HH:mm after normalizeTime, or null, in which case both the title and the picker fall
     * back to 22:00 and 07:00.
     */
    private var nightNotDisturbStartTime: String? = null
    private var nightNotDisturbEndTime: String? = null
    private var deviceId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKeepQuietNightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceId = intent.getLongExtra("deviceId", 0)
        if (deviceId <= 0) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.invalidDevice), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        nightNotDisturbSwitch = intent.getIntExtra("nightNotDisturbSwitch", 0)
        lightSwitch = intent.getIntExtra("lightSwitch", 0)
        voiceSwitch = intent.getIntExtra("voiceSwitch", 0)
        notWorkSwitch = intent.getIntExtra("notWorkSwitch", 0)

        // Pads hours and minutes to two digits, so "7:5" becomes "07:05" before any later split
        // and compare.
        nightNotDisturbStartTime = normalizeTime(intent.getStringExtra("nightNotDisturbStartTime"))
        nightNotDisturbEndTime = normalizeTime(intent.getStringExtra("nightNotDisturbEndTime"))

        // updateUi runs before the listeners are attached, so setting the initial checked states
        // sends no request.
        updateUi()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.sectionLayout1.setOnClickListener { onBackClick(it) }
        binding.keepQuietOption2.setOnCheckedChangeListener { b, c -> onNightNotDisturbSwitchChanged(b, c) }
        binding.keepQuietOption1.setOnCheckedChangeListener { b, c -> onLightSwitchChanged(b, c) }
        binding.keepQuietOption4.setOnCheckedChangeListener { b, c -> onVoiceSwitchChanged(b, c) }
        binding.keepQuietOption3.setOnCheckedChangeListener { b, c -> onNotWorkSwitchChanged(b, c) }
        binding.sectionLayout2.setOnClickListener { onTimeSettingClick(it) }
    }

    private fun onBackClick(it: View) { finish() }

    private fun onNightNotDisturbSwitchChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        // Skips the request when the stored value already matches the new checked state.
        if (value == nightNotDisturbSwitch) return
        nightNotDisturbSwitch = value
        callNightNotDisturbApi(mapOf("nightNotDisturbSwitch" to value))
        // Unlike the other switches, this one redraws at once, so the time section shows or hides
        // before the server answers.
        updateUi()
    }

    private fun onLightSwitchChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        if (value == lightSwitch) return
        lightSwitch = value
        callNightNotDisturbApi(mapOf("lightSwitch" to value))
    }

    private fun onVoiceSwitchChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        if (value == voiceSwitch) return
        voiceSwitch = value
        callNightNotDisturbApi(mapOf("voiceSwitch" to value))
    }

    private fun onNotWorkSwitchChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        if (value == notWorkSwitch) return
        notWorkSwitch = value
        callNightNotDisturbApi(mapOf("notWorkSwitch" to value))
    }

    private fun updateUi() {
        binding.keepQuietOption2.isChecked = nightNotDisturbSwitch == 1
        // The time window row and its container are shown only while the master switch is on.
        val visibility = if (nightNotDisturbSwitch == 1) View.VISIBLE else View.GONE
        binding.containerLayout.visibility = visibility
        binding.sectionLayout2.visibility = visibility

        binding.keepQuietOption1.isChecked = lightSwitch == 1
        binding.keepQuietOption4.isChecked = voiceSwitch == 1
        binding.keepQuietOption3.isChecked = notWorkSwitch == 1

        val start = nightNotDisturbStartTime ?: "22:00"
        var end = nightNotDisturbEndTime ?: "07:00"
        // An end time that cannot be read, or lies before the start, is shown as the next day
        val endsNextDay = try {
            val s = start.split(":")
            val e = end.split(":")
            // Minutes since midnight: 22:00 gives 1320 and 07:00 gives 420, so 420 < 1320 marks
            // the end as next day, while 08:00 to 20:00 stays same-day.
            val startMin = s[0].toInt() * 60 + s[1].toInt()
            val endMin = e[0].toInt() * 60 + e[1].toInt()
            endMin < startMin
        } catch (_: Exception) { true }
        if (endsNextDay) end = StringUtils2.formatString(StringRes2.nextDayTimeFormat, end)
        binding.titleText.text = "$start-$end"
    }

    private fun onTimeSettingClick(it: View) {
        showTimePickerDialog()
    }

    private fun showTimePickerDialog() {
        val currentStartTime = nightNotDisturbStartTime ?: "22:00"
        val currentEndTime = nightNotDisturbEndTime ?: "07:00"

        val dialogView = LayoutInflater.from(this).inflate(com.daltanor.feature.device.R.layout.dialog_time_picker, null)
        // Bottom-anchored, full-width dialog with no decor padding; tapping outside or pressing
        // back closes it without saving.
        val dialog = Dialog(this, com.daltanor.feature.device.R.style.Theme_AppCompat_Dialog_Device).apply {
            setContentView(dialogView)
            window?.apply {
                setGravity(android.view.Gravity.BOTTOM)
                setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT)
                decorView.setPadding(0, 0, 0, 0)
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        val startToggle = dialogView.findViewById<LinearLayout>(com.daltanor.feature.device.R.id.dialog_start_toggle)
        val endToggle = dialogView.findViewById<LinearLayout>(com.daltanor.feature.device.R.id.dialog_end_toggle)
        val startTimeText = dialogView.findViewById<TextView>(com.daltanor.feature.device.R.id.dialog_start_time)
        val endTimeText = dialogView.findViewById<TextView>(com.daltanor.feature.device.R.id.dialog_end_time)
        val startTimeIndicator = dialogView.findViewById<ImageView>(com.daltanor.feature.device.R.id.dialog_start_indicator)
        val endTimeIndicator = dialogView.findViewById<ImageView>(com.daltanor.feature.device.R.id.dialog_end_indicator)
        val startLabel = dialogView.findViewById<TextView>(com.daltanor.feature.device.R.id.dialog_start_label)
        val endLabel = dialogView.findViewById<TextView>(com.daltanor.feature.device.R.id.dialog_end_label)
        val dialogHourWheel = dialogView.findViewById<WheelView>(com.daltanor.feature.device.R.id.dialog_hour_wheel)
        val dialogMinuteWheel = dialogView.findViewById<WheelView>(com.daltanor.feature.device.R.id.dialog_minute_wheel)
        val confirmButton = dialogView.findViewById<Button>(com.daltanor.feature.device.R.id.dialog_btn_confirm)
        val cancelButton = dialogView.findViewById<Button>(com.daltanor.feature.device.R.id.dialog_btn_cancel)

        startTimeText.text = currentStartTime
        endTimeText.text = currentEndTime

        // Chooses which of the two times the wheels edit; the toggles flip it and the wheel select
        // listeners read it on each callback.
        var isStartSelected = true

        fun updateHighlight() {
            if (isStartSelected) {
                startLabel.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.black))
                startTimeText.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.black))
                startTimeIndicator.visibility = View.VISIBLE

                endLabel.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.x99_black))
                endTimeText.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.x99_black))
                endTimeIndicator.visibility = View.GONE
            } else {
                endLabel.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.black))
                endTimeText.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.black))
                endTimeIndicator.visibility = View.VISIBLE

                startLabel.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.x99_black))
                startTimeText.setTextColor(ContextCompat.getColor(this, com.daltanor.feature.device.R.color.x99_black))
                startTimeIndicator.visibility = View.GONE
            }
        }

        // Any part that cannot be read falls back to 22 or 0, so a malformed time opens the wheels
        // at 22:00.
        fun loadTimeIntoWheel(wheel1: WheelView, wheel2: WheelView, time: String) {
            var hour = 22
            var minute = 0
            if (time.contains(":")) {
                val parts = time.split(":")
                if (parts.size == 2) {
                    hour = parts[0].toIntOrNull() ?: 22
                    minute = parts[1].toIntOrNull() ?: 0
                }
            }

            val hours = (0..23).map { "%02d".format(it) }
            val minutes = (0..59).map { "%02d".format(it) }

            // Values are repeated three times so the wheel can start in the middle copy
            val hourData = hours + hours + hours
            val minuteData = minutes + minutes + minutes

            // Queued with post rather than applied immediately, so setData and setScrollIndex run
            // on a later main-thread pass.
            wheel1.post { applyHourWheel(wheel1, hourData, hour) }
            wheel2.post { applyMinuteWheel(wheel2, minuteData, minute) }
        }

        updateHighlight()
        loadTimeIntoWheel(dialogHourWheel, dialogMinuteWheel, currentStartTime)

        // Switching sides reloads the wheels from that side's current text, so edits already made
        // to the other side stay in its TextView.
        startToggle.setOnClickListener {
            isStartSelected = true
            updateHighlight()
            loadTimeIntoWheel(dialogHourWheel, dialogMinuteWheel, startTimeText.text.toString())
        }
        endToggle.setOnClickListener {
            isStartSelected = false
            updateHighlight()
            loadTimeIntoWheel(dialogHourWheel, dialogMinuteWheel, endTimeText.text.toString())
        }

        // A wheel selection rewrites only the selected side's text and keeps the other part of
        // that time.
        dialogHourWheel.setOnSelectListener { text -> updateHourText(startTimeText, isStartSelected, endTimeText, text) }
        dialogMinuteWheel.setOnSelectListener { text -> updateMinuteText(isStartSelected, startTimeText, endTimeText, text) }

        cancelButton.setOnClickListener { dismissDialog(dialog, it) }
        confirmButton.setOnClickListener { onTimePickerConfirm(startTimeText, endTimeText, dialog, it) }

        dialog.show()
    }

    private fun dismissDialog(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    /**
     * The new times are stored before the request and are not rolled back if it fails; the title
     * refreshes only through updateUi on a 200 response.
     */
    private fun onTimePickerConfirm(startTimeText: TextView, endTimeText: TextView, dialog: Dialog, it: View) {
        val startTime = startTimeText.text.toString()
        val endTime = endTimeText.text.toString()
        nightNotDisturbStartTime = startTime
        nightNotDisturbEndTime = endTime
        // The request is sent only once the dialog has dismissed, posted to the root view's queue
        // so it runs after the dismiss callbacks; cancel dismisses without this listener and sends
        // nothing.
        dialog.setOnDismissListener {
            binding.root.post {
                callNightNotDisturbApi(mapOf(
                    "nightNotDisturbStartTime" to startTime,
                    "nightNotDisturbEndTime" to endTime
                ))
            }
        }
        dialog.dismiss()
    }

    private fun applyHourWheel(wheel: WheelView, data: List<String>, currentHour: Int) {
        wheel.setData(data)
        // Picks the middle copy of the 72-item list: hour 7 maps to index 31, whose label is "07",
        // leaving a full day of entries above and below.
        val middleIndex = 24 + currentHour
        wheel.setScrollIndex(middleIndex)
    }

    private fun applyMinuteWheel(wheel: WheelView, data: List<String>, currentMinute: Int) {
        wheel.setData(data)
        // Same scheme for the 180 minute entries: minute 30 maps to index 90, the "30" in the
        // middle copy.
        val middleIndex = 60 + currentMinute
        wheel.setScrollIndex(middleIndex)
    }

    private fun updateHourText(startTimeText: TextView, isStartSelected: Boolean, endTimeText: TextView, text: String) {
        // Labels repeat every 24 items, so the modulo keeps the hour in 0 to 23. The minute comes
        // from the current text, so "22:30" with "08" selected becomes "08:30"; it becomes 0 if
        // that text cannot be read.
        val hour = text.toInt() % 24
        var minute = 0
        try {
            val currentText = if (isStartSelected) startTimeText.text.toString() else endTimeText.text.toString()
            minute = currentText.split(":")[1].toInt() % 60
        } catch (e: Exception) {}
        val formattedTime = String.format("%02d:%02d", hour, minute)
        if (isStartSelected) startTimeText.text = formattedTime else endTimeText.text = formattedTime
    }

    private fun updateMinuteText(isStartSelected: Boolean, startTimeText: TextView, endTimeText: TextView, text: String) {
        // Mirrors updateHourText: "22:30" with "15" selected becomes "22:15", and an unreadable
        // hour falls back to 22.
        val minute = text.toInt() % 60
        var hour = 22
        try {
            val currentText = if (isStartSelected) startTimeText.text.toString() else endTimeText.text.toString()
            hour = currentText.split(":")[0].toInt() % 24
        } catch (e: Exception) {}
        val formattedTime = String.format("%02d:%02d", hour, minute)
        if (isStartSelected) startTimeText.text = formattedTime else endTimeText.text = formattedTime
    }

    /**
     * Every request carries deviceId and checkPlanTime 0 first, then the changed fields. Because
     * putAll runs last, a changed key with the same name would replace a base value.
     */
    private fun callNightNotDisturbApi(changedParams: Map<String, Any>) {
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/nightNotDisturb"
        showBlockLoading()

        val params = LinkedHashMap<String, Any>()
        params["deviceId"] = deviceId
        params["checkPlanTime"] = 0
        params.putAll(changedParams)

        // The error callback may pass null, which is turned into an empty string before
        // formatting.
        DeviceRepository.postMap(
            this,
            url,
            params,
            { response -> handleNightNotDisturbResponse(response) },
            { error -> handleNightNotDisturbError(error.orEmpty()) }
        )
    }

    /**
     * Clears the loading state on every path. Only code 200 counts as success and redraws from the
     * stored fields. Any other code shows the server's msg or a default text. Unparseable JSON or
     * a missing code shows a response-error toast.
     */
    fun handleNightNotDisturbResponse(response: String) {
        try {
            val jsonResponse = JSONObject(response)
            hideBlockLoading()
            if (jsonResponse.getInt("code") == 200) {
                Toast.makeText(this, StringUtils2.getString(StringRes2.settingSuccess), Toast.LENGTH_SHORT).show()
                updateUi()
            } else {
                ToastHelper.showToast(jsonResponse.optString("msg", StringUtils2.getString(StringRes2.requestFailed)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideBlockLoading()
            Toast.makeText(this, StringUtils2.getString(StringRes2.responseError), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the loading state started in callNightNotDisturbApi and shows the error text inside a
     * formatted message.
     */
    fun handleNightNotDisturbError(error: String) {
        hideBlockLoading()
        ToastHelper.showToast(StringUtils2.formatString(StringRes2.requestErrorFormat, error))
    }

    /**
     * Null or blank input gives null, so callers use their defaults. A part that is missing or not
     * a number becomes "00", so "abc" gives "00:00", and any exception gives "22:00".
     */
    private fun normalizeTime(input: String?): String? {
        if (input.isNullOrBlank()) return null
        return try {
            val parts = input.split(":")
            val hour = parts.getOrNull(0)?.toIntOrNull()?.let { String.format("%02d", it) } ?: "00"
            val minute = parts.getOrNull(1)?.toIntOrNull()?.let { String.format("%02d", it) } ?: "00"
            "$hour:$minute"
        } catch (_: Exception) { "22:00" }
    }
}

/*
 * Shows and edits one device's night do-not-disturb settings: four on/off flags, where 0 means on
 * and 1 means off, plus a start-end time window. onCreate reads the starting values from intent
 * extras, rejects a missing device id, renders them with updateUi and only then attaches the
 * listeners. Each switch change stores the new flag and posts the full settings set through
 * callUpdateSettingApi. The time picker dialog edits times only inside its own text views and
 * copies them into the activity fields on confirm, with the request sent after the dialog has
 * closed. A successful response re-renders the screen from the fields.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.databinding.ActivityLowKeepQuietNightBinding
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.StyleResourceIds
import unnamed.ToastHelper

class LowKeepQuietNightActivity : BaseCompatActivity() {

    private lateinit var binding: ActivityLowKeepQuietNightBinding
    /**
     * Read from the "deviceId" extra, where 0 is the fallback. onCreate closes the screen for any
     * value of 0 or below, so every request built later carries a positive id.
     */
    private var deviceId: Long = 0

    // 夜间免打扰设置
    private var nightModel: Int = 1                // 免打扰模式 0:开 1:关
    private var lighting: Int = 1                // 指示灯 0:开 1:关
    private var sound: Int = 1                   // 提示音 0:开 1:关
    private var autoWaterReplenishment: Int = 1   // 自动补水 0:开 1:关

    // 时间范围
    private var nightStartTime: String? = null
    /**
     * Both times are "HH:mm" strings or null. Null means unset, and the currentNight getters
     * substitute the defaults, so the display, the picker and the request never handle null
     * themselves.
     */
    private var nightEndTime: String? = null

    companion object {
        private const val DEFAULT_START_TIME = "22:00"
        private const val DEFAULT_END_TIME = "07:00"
    }

    /**
     * Effective start time. For example, a null nightStartTime reads as "22:00" and a null end
     * time reads as "07:00".
     */
    private val currentNightStartTime: String
        get() = nightStartTime ?: DEFAULT_START_TIME

    private val currentNightEndTime: String
        get() = nightEndTime ?: DEFAULT_END_TIME

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.lowKeepQuietNightTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLowKeepQuietNightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The id is checked before anything else is read. The return after finish() keeps an
        // invalid screen from rendering or attaching listeners.
        deviceId = intent.getLongExtra("deviceId", 0)
        if (deviceId <= 0) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.deviceIdInvalid), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A missing extra falls back to 1, so every flag starts as off unless the caller passes a
        // value.
        nightModel = intent.getIntExtra("nightModel", 1)
        lighting = intent.getIntExtra("lighting", 1)
        sound = intent.getIntExtra("sound", 1)
        autoWaterReplenishment = intent.getIntExtra("autoWaterReplenishment", 1)
        // Times are normalised once here, so later split(":") parsing in updateUi and the picker
        // sees two-digit parts.
        nightStartTime = normalizeTime(intent.getStringExtra("nightStartTime"))
        nightEndTime = normalizeTime(intent.getStringExtra("nightEndTime"))

        binding.toolbar.setBackgroundResource(ResourceIds.topBarBackground)

        // updateUi runs before setupClickListeners. Its programmatic isChecked assignments
        // therefore happen while no listener is attached and cannot trigger a request.
        updateUi()
        setupClickListeners()
    }

    /**
     * Pads each numeric part to two digits and drops any parts after the second. For example,
     * "7:5" becomes "07:05", a part that is not a number becomes "00" ("abc" gives "00:00"), and
     * blank or null input returns null so the defaults apply.
     */
    private fun normalizeTime(time: String?): String? {
        if (time.isNullOrBlank()) return null
        return try {
            val parts = time.split(":")
            val hour = parts.getOrNull(0)?.toIntOrNull()?.let { String.format("%02d", it) } ?: "00"
            val minute = parts.getOrNull(1)?.toIntOrNull()?.let { String.format("%02d", it) } ?: "00"
            "$hour:$minute"
        } catch (e: Exception) {
            DEFAULT_START_TIME
        }
    }

    private fun setupClickListeners() {
        // 夜间免打扰开关
        binding.keepQuietOption2.setOnCheckedChangeListener { _, isChecked ->
            val newValue = if (isChecked) 0 else 1
            // This guard skips a request when the switch already matches the field. A re-render
            // that sets isChecked to the value derived from that same field therefore does not
            // post again.
            if (newValue != nightModel) {
                nightModel = newValue
                // Only this switch re-renders, because nightModel also controls whether the time
                // rows are visible and which section background is shown.
                updateUi()
                callUpdateSettingApi()
            }
        }

        // 指示灯开关
        binding.keepQuietOption1.setOnCheckedChangeListener { _, isChecked ->
            val newValue = if (isChecked) 0 else 1
            if (newValue != lighting) {
                lighting = newValue
                // Every toggle sends all seven settings, not just the one that changed, so the
                // request always reflects the activity's full current state.
                callUpdateSettingApi()
            }
        }

        // 提示音开关
        binding.keepQuietOption4.setOnCheckedChangeListener { _, isChecked ->
            val newValue = if (isChecked) 0 else 1
            if (newValue != sound) {
                sound = newValue
                callUpdateSettingApi()
            }
        }

        // 自动补水开关
        binding.keepQuietOption3.setOnCheckedChangeListener { _, isChecked ->
            val newValue = if (isChecked) 0 else 1
            if (newValue != autoWaterReplenishment) {
                autoWaterReplenishment = newValue
                callUpdateSettingApi()
            }
        }

        // 时间选择
        binding.sectionLayout2.setOnClickListener {
            showTimePickerDialog()
        }
    }

    /**
     * Draws the screen purely from the fields and the currentNight getters, and changes no state,
     * so it is safe to call after any change.
     */
    private fun updateUi() {
        // 免打扰开关（opt2 对应 nightModel）
        binding.keepQuietOption2.isChecked = (nightModel == 0)

        // 免打扰关闭时隐藏时间选择
        val showTime = (nightModel == 0)
        binding.containerLayout.visibility = if (showTime) View.VISIBLE else View.GONE
        binding.sectionLayout2.visibility = if (showTime) View.VISIBLE else View.GONE

        // 指示灯开关
        binding.keepQuietOption1.isChecked = (lighting == 0)
        // 提示音开关
        binding.keepQuietOption4.isChecked = (sound == 0)
        // 自动补水开关
        binding.keepQuietOption3.isChecked = (autoWaterReplenishment == 0)

        // 时间显示
        val startTime = currentNightStartTime
        val endTime = currentNightEndTime
        // The window counts as same-day only when the end is at or after the start. For example,
        // 22:00 gives 1320 minutes and 07:00 gives 420, so it is not same-day; equal times count
        // as same-day. A part that fails to parse also falls to the next-day display.
        val timeValid = try {
            val startParts = startTime.split(":")
            val startMinutes = startParts[0].toInt() * 60 + startParts[1].toInt()
            val endParts = endTime.split(":")
            val endMinutes = endParts[0].toInt() * 60 + endParts[1].toInt()
            endMinutes >= startMinutes
        } catch (e: Exception) {
            false
        }
        // For an overnight window the end time goes through the next-day format string, and the
        // start time is shown unchanged.
        val finalEndTime = if (timeValid) endTime else StringUtils2.formatString(StringRes2.nextDayTimeFormat, endTime)
        binding.titleText.setText("$startTime-$finalEndTime" as CharSequence)

        // 背景切换
        binding.sectionLayout1.setBackgroundResource(
            if (nightModel == 0) DrawableIds.sectionBackgroundEnabled else DrawableIds.sectionBackgroundDisabled
        )
    }

    /**
     * Builds a bottom sheet with start and end tabs sharing one pair of hour and minute wheels.
     * The local isSelectingStartTime flag decides which tab's text view the wheels write to.
     * Nothing in the activity changes until Confirm is pressed.
     */
    private fun showTimePickerDialog() {
        val startTime = currentNightStartTime
        val endTime = currentNightEndTime

        val dialogView = LayoutInflater.from(this).inflate(AppResourceIds.dialogNightTimePicker, null)
        val dialog = Dialog(this, StyleResourceIds.bottomDialog)
        dialog.setContentView(dialogView)
        dialog.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // 找到控件
        val tab5 = dialogView.findViewById<LinearLayout>(ResourceIds2.startTimeTab)
        val tab1 = dialogView.findViewById<LinearLayout>(ResourceIds2.endTimeTab)
        val tvTime5 = dialogView.findViewById<TextView>(ResourceIds2.startTimeText)
        val tvTime1 = dialogView.findViewById<TextView>(ResourceIds2.endTimeText)
        val iv5Corner = dialogView.findViewById<ImageView>(ResourceIds2.startTimeIndicator)
        val iv1Corner = dialogView.findViewById<ImageView>(ResourceIds2.endTimeIndicator)
        val tvLabel5 = dialogView.findViewById<TextView>(ResourceIds2.startTimeLabel)
        val tvLabel1 = dialogView.findViewById<TextView>(ResourceIds2.endTimeLabel)
        val wheelHour = dialogView.findViewById<WheelView>(ResourceIds2.hourWheel)
        val wheelMinute = dialogView.findViewById<WheelView>(ResourceIds2.minuteWheel)
        val btnConfirm = dialogView.findViewById<Button>(ResourceIds2.confirmButton)
        val btnCancel = dialogView.findViewById<Button>(ResourceIds2.cancelButton)

        // 设置当前时间
        tvTime5.setText(startTime as CharSequence)
        tvTime1.setText(endTime as CharSequence)

        // 选中状态：true=选择开始时间，false=选择结束时间
        var isSelectingStartTime = true

        // Highlights whichever tab isSelectingStartTime points at and greys the other. It must be
        // called again after every change to that flag.
        fun updateTimeTabHighlight() {
            if (isSelectingStartTime) {
                tvLabel5.setTextColor(ContextCompat.getColor(this, ResourceIds.textHighlight))
                tvTime5.setTextColor(ContextCompat.getColor(this, ResourceIds.textHighlight))
                iv5Corner.visibility = View.VISIBLE
                tvLabel1.setTextColor(ContextCompat.getColor(this, ResourceIds.textNormal))
                tvTime1.setTextColor(ContextCompat.getColor(this, ResourceIds.textNormal))
                iv1Corner.visibility = View.GONE
            } else {
                tvLabel1.setTextColor(ContextCompat.getColor(this, ResourceIds.textHighlight))
                tvTime1.setTextColor(ContextCompat.getColor(this, ResourceIds.textHighlight))
                iv1Corner.visibility = View.VISIBLE
                tvLabel5.setTextColor(ContextCompat.getColor(this, ResourceIds.textNormal))
                tvTime5.setTextColor(ContextCompat.getColor(this, ResourceIds.textNormal))
                iv5Corner.visibility = View.GONE
            }
        }

        // Puts the wheels on the given time. A string without a colon or without exactly two parts
        // falls back to 22:00, and a part that is not a number falls back to 22 for the hour or 0
        // for the minute.
        fun loadTimeToWheel(time: String) {
            var selectedHour = 22  // 默认22:00
            var selectedMinute = 0
            if (time.contains(":")) {
                val parts = time.split(":")
                if (parts.size == 2) {
                    selectedHour = parts[0].toIntOrNull() ?: 22
                    selectedMinute = parts[1].toIntOrNull() ?: 0
                }
            }

            // 无限循环：24小时列表 × 3
            val hourBase = (0..23).map { String.format("%02d", it) }
            // Each list holds three copies, and the selection is placed in the middle copy. For
            // example, hour 7 sits at index 31 and minute 5 at index 65.
            val hourVirtualList = hourBase + hourBase + hourBase
            // 选中位置放在中间一组
            val hourPosition = 24 + selectedHour

            // 无限循环：60分钟列表 × 3
            val minuteBase = (0..59).map { String.format("%02d", it) }
            val minuteVirtualList = minuteBase + minuteBase + minuteBase
            // 中间一组、实际分钟对应的位置
            val minutePosition = 60 + selectedMinute

            // 先 setData，再设置 scrollIndex
            val finalHourPosition = hourPosition
            // post delays the update until the wheel's message queue runs, and setData must come
            // before setScrollIndex so the index points into the new list.
            wheelHour.post {
                wheelHour.setData(hourVirtualList)
                wheelHour.setScrollIndex(finalHourPosition)
            }
            val finalMinutePosition = minutePosition
            wheelMinute.post {
                wheelMinute.setData(minuteVirtualList)
                wheelMinute.setScrollIndex(finalMinutePosition)
            }
        }

        // 初始化
        updateTimeTabHighlight()
        // The dialog always opens on the start tab, matching the initial value of
        // isSelectingStartTime.
        loadTimeToWheel(startTime)

        // 点击开始时间
        tab5.setOnClickListener {
            isSelectingStartTime = true
            updateTimeTabHighlight()
            // Reloading from the tab's text view, rather than the activity field, keeps edits
            // already made in this dialog when switching tabs.
            loadTimeToWheel(tvTime5.text.toString())
        }
        // 点击结束时间
        tab1.setOnClickListener {
            isSelectingStartTime = false
            updateTimeTabHighlight()
            loadTimeToWheel(tvTime1.text.toString())
        }

        // 小时滚轮监听 - 无限循环
        wheelHour.setOnSelectListener { text ->
            // text 已经是 "00" ~ "23" 格式
            val hour = text.toInt() % 24
            // 获取当前分钟
            val currentText = if (isSelectingStartTime) {
                tvTime5.text.toString()
            } else {
                tvTime1.text.toString()
            }
            // Only one wheel reports at a time, so the other component is taken from the active
            // tab's text. A text without a minute part gives minute 0.
            val currentMinute = try {
                currentText.split(":")[1].toInt() % 60
            } catch (e: Exception) { 0 }

            // For example, hour "07" with a current text of "22:05" produces "07:05" in the active
            // tab.
            val timeStr = String.format("%02d:%02d", hour, currentMinute)
            if (isSelectingStartTime) {
                tvTime5.text = timeStr
            } else {
                tvTime1.text = timeStr
            }
        }

        // 分钟滚轮监听 - 无限循环
        wheelMinute.setOnSelectListener { text ->
            // text 已经是 "00" ~ "59" 格式
            val minute = text.toInt() % 60
            // 获取当前小时
            val currentText = if (isSelectingStartTime) {
                tvTime5.text.toString()
            } else {
                tvTime1.text.toString()
            }
            // If the hour cannot be parsed it falls back to 22, the same default loadTimeToWheel
            // uses.
            val currentHour = try {
                currentText.split(":")[0].toInt() % 24
            } catch (e: Exception) { 22 }

            val timeStr = String.format("%02d:%02d", currentHour, minute)
            if (isSelectingStartTime) {
                tvTime5.text = timeStr
            } else {
                tvTime1.text = timeStr
            }
        }

        // 取消按钮
        btnCancel.setOnClickListener { dialog.dismiss() }

        // 确认按钮
        btnConfirm.setOnClickListener {
            // This is the only place where the picker's choices reach the activity fields. Cancel,
            // back or an outside tap leaves them unchanged.
            nightStartTime = tvTime5.text.toString()
            nightEndTime = tvTime1.text.toString()

            // 先设置 dismiss 监听器，再 dismiss，确保时序正确
            dialog.setOnDismissListener {
                // 弹窗完全关闭后再调用 API
                binding.root.post {
                    // Posting to the root view runs the request on a later main-thread pass, after
                    // the dismiss callback has returned.
                    callUpdateSettingApi()
                }
            }
            // The dismiss listener is registered only on this path and before dismiss(). So only a
            // confirmed dialog triggers a request, and the request fires after the dialog closes.
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shows the blocking loader and posts every setting to the night-mode endpoint. Each of the
     * three result paths hides the loader again.
     */
    private fun callUpdateSettingApi() {
        showBlockLoading()

        // LinkedHashMap keeps the parameters in the order they are inserted.
        val params = LinkedHashMap<String, Any>()
        params["deviceId"] = deviceId
        params["nightModel"] = nightModel
        params["lighting"] = lighting
        params["sound"] = sound
        params["autoWaterReplenishment"] = autoWaterReplenishment
        // The getters send the default times when none were set, so the time fields are never
        // empty in the request.
        params["nightStartTime"] = currentNightStartTime
        params["nightEndTime"] = currentNightEndTime

        DeviceRepository.postMap(this,
            ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/nightNotDisturb",
            params,
            { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // The loader is hidden before the code is read, so a non-200 reply still
                    // releases the screen.
                    hideBlockLoading()
                    val code = jsonObject.getInt("code")
                    // On code 200, updateUi redraws from the fields, including any time just
                    // committed from the picker.
                    if (code == 200) {
                        Toast.makeText(this, StringUtils2.getString(StringRes2.settingSuccess), Toast.LENGTH_SHORT).show()
                        // 更新UI以显示新状态
                        updateUi()
                    } else {
                        // The server's "msg" is shown when present; otherwise the generic failure
                        // text is used.
                        Toast.makeText(this, jsonObject.optString("msg", StringUtils2.getString(StringRes2.settingFailed)), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // A reply that is not JSON, or that has no integer "code", ends up here.
                    hideBlockLoading()
                    Toast.makeText(this, StringUtils2.getString(StringRes2.responseParseFailed), Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                hideBlockLoading()
                // On network or transport failure, the error value is shown through the
                // request-failed format string.
                ToastHelper.show(
                    StringUtils2.formatString(
                        StringRes2.requestFailedFormat,
                        error
                    )
                )
            })
    }
}

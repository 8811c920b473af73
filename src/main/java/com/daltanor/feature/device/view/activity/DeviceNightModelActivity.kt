/*
 * Lets the user view and edit a water device's night-mode settings, then sends them to the server.
 * onCreate copies the WaterDeviceEntity passed in the intent into activity fields and fills the
 * views: five checkboxes, two time labels and seven day toggles. Only after that does onClick
 * attach the listeners. Across this screen a flag value of 0 means enabled and a checked box, and
 * 1 means disabled. Unchecking the main switch posts nightModel 1 at once, while the toolbar save
 * button reads every view back and posts nightModel 0. Both paths block the UI with a loading view
 * and close the screen on success.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.Toolbar
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.databinding.ActivityDeviceNightModelBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.repository.entity.WaterDeviceEntity
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.StyleResourceIds

class DeviceNightModelActivity : BaseCompatActivity(), CommandCallback {
    lateinit var binding: ActivityDeviceNightModelBinding
    /**
     * Lazy, so the presenter and its repository are built only when updateSetting first posts a
     * command, with this activity as the callback.
     */
    private val commandPresenter by lazy { createCommandPresenter(this) }

    private var deviceId: Long = 0
    private var nightModel: Int = 0
    private var waterPlanCycle: String? = null
    private var lighting: Int = 0
    private var sound: Int = 0
    private var notWork: Int = 0
    private var autoWaterReplenishment: Int = 0
    private var nightStartTime: String? = null
    private var nightEndTime: String? = null
    /**
     * Holds day values 1 to 7, so each day can be selected at most once; selectedDaysAsString
     * sorts them, so a set of {5, 1, 3} becomes "1,3,5".
     */
    private val selectedDays = mutableSetOf<Int>()
    val selectedDayIndices: Set<Int>
        get() = selectedDays
    val selectedDaysAsString: String
        get() = selectedDays.sorted().joinToString(",")

    /**
     * Nullable because the button is created in onCreate and added to the toolbar, not taken from
     * the inflated layout.
     */
    private var btnSave: TextView? = null

    override fun getTopBarTitleResourceId(): Int = StringRes2.night_mode_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNightModelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val topBarView = findViewById<Toolbar>(ResourceIds2.toolbar)
        topBarView.setBackgroundResource(ResourceIds.toolbar_background)
        // The button must exist before the nightModel check below sets its visibility.
        btnSave = addNightModeSaveButton(topBarView)

        val intent = intent
        // If the entity is missing, the screen shows a toast and finishes, and the return skips
        // all view setup and listener binding.
        val waterDeviceEntity = intent.getParcelableExtra<WaterDeviceEntity>("waterDeviceEntity")
        if (null == waterDeviceEntity) {
            Toast.makeText(this, StringUtils.getString(StringRes2.device_data_missing), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val data = waterDeviceEntity.data
        deviceId = data.deviceId
        nightModel = data.nightModel
        waterPlanCycle = data.waterPlanCycle
        lighting = data.lighting
        sound = data.sound
        notWork = data.notWork
        autoWaterReplenishment = data.autoWaterReplenishment
        nightStartTime = data.nightStartTime
        nightEndTime = data.nightEndTime

        val nightModelCheck = binding.cbNightMode1
        // The check is inverted because nightModel 0 means night mode is on; the settings panel
        // and save button are shown only in that state.
        nightModelCheck.isChecked = nightModel == 0
        if (nightModel == 0) {
            binding.llNightMode.visibility = View.VISIBLE
            btnSave?.setVisibility(View.VISIBLE)
        }else{
            binding.llNightMode.visibility = View.GONE
            btnSave?.setVisibility(View.GONE)
        }

        binding.cbNightMode2.setChecked(lighting == 0)
        binding.cbNightMode3.setChecked(sound == 0)
        binding.cbNightMode4.setChecked(notWork==0)
        binding.cbNightMode5.setChecked(autoWaterReplenishment == 0)
        // A null, empty or blank time falls back to 23:00 for start and 07:00 for end, the same
        // defaults parseTime uses.
        binding.tvNightMode1.text = nightStartTime.orEmpty().ifBlank { "23:00" }
        binding.tvNightMode2.text = nightEndTime.orEmpty().ifBlank { "07:00" }

        // 星期选择
        val dayTextViews = listOf(
            1 to binding.tvNightMode3,
            2 to binding.tvNightMode4,
            3 to binding.tvNightMode5,
            4 to binding.tvNightMode6,
            5 to binding.tvNightMode7,
            6 to binding.tvNightMode8,
            7 to binding.tvNightMode9
        )

        // Cleared so the set always matches the backgrounds reset on the next line before the
        // stored cycle is applied.
        selectedDays.clear()
        // 先把所有天设为未选中背景
        dayTextViews.forEach { (_, tv) -> tv.background = ContextCompat.getDrawable(this, DrawableIds.bg_day_unselected) }

        // Parses the stored cycle, so "1, 3,x,9" selects days 1 and 3: entries that are not
        // integers or fall outside 1..7 are dropped. A null or empty cycle leaves every day
        // unselected.
        waterPlanCycle?.takeIf { it.isNotEmpty() }?.let { cycle ->
            val cycleDays = cycle.split(",").mapNotNull { it.trim().toIntOrNull() }.filter { it in 1..7 }.toSet()
            dayTextViews.forEach { (value, tv) ->
                if (cycleDays.contains(value)) {
                    selectedDays.add(value)
                    tv.background = ContextCompat.getDrawable(this, DrawableIds.bg_day_selected)
                }
            }
        }

        // 绑定点击切换并设置背景
        dayTextViews.forEach { (value, tv) ->
            tv.setOnClickListener {
                // Set membership and background are toggled together, so what the user sees stays
                // in step with what save sends.
                val isSel = selectedDays.contains(value)
                if (isSel) {
                    selectedDays.remove(value)
                    tv.background = ContextCompat.getDrawable(this, DrawableIds.bg_day_unselected)
                } else {
                    selectedDays.add(value)
                    tv.background = ContextCompat.getDrawable(this, DrawableIds.bg_day_selected)
                }
            }
        }

        // Listeners are bound only after the checkboxes get their initial state, so setting the
        // main switch above cannot fire the immediate submit.
        onClick()
    }

    private fun addNightModeSaveButton(toolbar: Toolbar): TextView {
        val saveButton = TextView(this)
        saveButton.apply {
            setText(StringRes2.save)
            setTextColor(ContextCompat.getColor(context, ResourceIds.save_button_text))
            setBackgroundResource(DrawableIds.bg_save_button)
            textSize = 14f
            gravity = Gravity.CENTER
            includeFontPadding = false
        }
        // The button is 60 by 26 dp, aligned to the end and centered vertically, with a 16 dp
        // right margin.
        val params = FrameLayout.LayoutParams(DensityUtils.dpToPx(60f), DensityUtils.dpToPx(26f), Gravity.END or Gravity.CENTER_VERTICAL)
        params.rightMargin = DensityUtils.dpToPx(16f)
        saveButton.id = ResourceIds2.btn_night_mode_save
        toolbar.addView(saveButton, params)
        return saveButton
    }

    private fun onClick() {
        binding.cbNightMode1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.llNightMode.visibility = View.VISIBLE
                btnSave?.setVisibility(View.VISIBLE)
            } else {
                binding.llNightMode.visibility = View.GONE
                btnSave?.setVisibility(View.GONE)
                // Unchecking submits at once; because nightModel is 1, updateSetting sends only
                // deviceId and nightModel, so the blank strings below are never posted. Checking
                // the box does not submit, and the user must press save.
                showBlockLoading()
                // 立即提交
                updateSetting(
                    deviceId = deviceId,
                    waterPlanCycle = "",
                    nightStartTime = "",
                    nightEndTime = "",
                    lighting = lighting,
                    sound = sound,
                    notWork = notWork,
                    autoWaterReplenishment = autoWaterReplenishment,
                    nightModel = 1
                )
            }
        }

        // 保存按钮，将夜间模式设置上传到服务器
        btnSave?.setOnClickListener {
            showBlockLoading()
            // If no day is selected, this is an empty string and is sent as is.
            val wpc = selectedDaysAsString
            // The labels hold "HH:mm" text, either as loaded from the device data or as written by
            // the picker's confirm button.
            val nightEndTime = binding.tvNightMode2.text.toString()
            val nightStartTime = binding.tvNightMode1.text.toString()
            // Checked maps to 0. The result is stored back in the fields, so a later disable
            // request reuses these values.
            lighting = if (binding.cbNightMode2.isChecked) 0 else 1
            sound = if (binding.cbNightMode3.isChecked) 0 else 1
            notWork = if (binding.cbNightMode4.isChecked) 0 else 1
            autoWaterReplenishment = if (binding.cbNightMode5.isChecked) 0 else 1
            updateSetting(
                deviceId = deviceId,
                waterPlanCycle = wpc,
                nightStartTime = nightStartTime,
                nightEndTime = nightEndTime,
                lighting = lighting,
                sound = sound,
                notWork = notWork,
                autoWaterReplenishment = autoWaterReplenishment,
                nightModel = 0
            )
        }

        binding.tvNightMode2.setOnClickListener {
            onEndTimeClick()
        }

        binding.tvNightMode1.setOnClickListener {
           onStartTimeClick()
        }
    }

    private fun onStartTimeClick() {
        showTimePickerDialog(binding.tvNightMode1, true)
    }

    private fun onEndTimeClick() {
       showTimePickerDialog(binding.tvNightMode2, false)
    }

    private fun showTimePickerDialog(textView: TextView, isStartTime: Boolean) {
        // The label's current text is parsed so the wheels open at the time already shown.
        val currentText = textView.text.toString()
        val dialogView =
            LayoutInflater.from(this).inflate(AppResourceIds.dialog_time_picker, null)
        val dialog = Dialog(this, StyleResourceIds.bottom_dialog)
        dialog.setContentView(dialogView)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val wheelHour = dialogView.findViewById<WheelView>(ResourceIds2.wheel_hour)
        val wheelMinute = dialogView.findViewById<WheelView>(ResourceIds2.wheel_minute)
        val btnCancel = dialogView.findViewById<TextView>(ResourceIds2.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(ResourceIds2.btn_confirm)
        val times = parseTime(isStartTime, currentText)
        var tempHour = times.first
        var tempMinute = times.second
        // Zero-padded labels, so hour 7 shows as "07".
        val hours = (0..23).map { String.format("%02d", it) }
        val minutes = (0..59).map { String.format("%02d", it) }

        // 三倍数据，初始定位到中间一段
        val repeatedHours = hours + hours + hours

        val repeatedMinutes = minutes + minutes + minutes

        // The wheel setup is posted so it runs after the wheel is attached. The scroll index is
        // offset into the middle copy: hour 7 opens at index 31 of the 72 entries.
        wheelHour.post {
            setupHourWheel(wheelHour, repeatedHours, tempHour)
        }

        wheelMinute.post {
            setupMinuteWheel(wheelMinute, repeatedMinutes, tempMinute)
        }

        // The index is reduced modulo 24, so position 55 in any copy maps back to hour 7; minutes
        // use modulo 60 the same way.
        wheelHour.setOnSelectListener { index ->
            tempHour = index.toInt() % 24
        }
        wheelMinute.setOnSelectListener { index ->
            tempMinute = index.toInt() % 60
        }
        // Cancel, back and an outside touch all dismiss the dialog without writing, so the label
        // keeps its old value.
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            // Only confirm writes the label, padded to two digits, so hour 7 and minute 5 become
            // "07:05".
            textView.text = String.format("%02d:%02d", tempHour, tempMinute)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns hour and minute from "H:M" text. Text with no colon gives the defaults, 23:00 for
     * start and 07:00 for end. Each part falls back to its default on its own, so "ab:30" gives
     * the default hour with minute 30.
     */
    private fun parseTime(isStartTime: Boolean, currenText: String): Pair<Int, Int> {
        val defaultHour = if (isStartTime) 23 else 7
        val defaultMinute = 0
        var hour = defaultHour
        var minute = defaultMinute
        val hasColon = currenText.contains(":")
        if (hasColon) {
            val timeParts = currenText.split(":")
            hour = timeParts.getOrNull(0)?.toIntOrNull() ?: defaultHour
            minute = timeParts.getOrNull(1)?.toIntOrNull() ?: defaultMinute
        } else {
            hour = defaultHour
            minute = defaultMinute
        }
        return Pair(hour, minute)
    }

    private fun setupHourWheel(wheelHour: WheelView, repeatedHours: List<String>, tempHour: Int) {
        wheelHour.setData(repeatedHours)
        // Adding 24 selects the hour in the middle of the three copies, which leaves room to
        // scroll in both directions.
        wheelHour.setScrollIndex(tempHour + 24)
    }

    private fun setupMinuteWheel(wheelMinute: WheelView, repeatedMinutes: List<String>, tempMinute: Int) {
        wheelMinute.setData(repeatedMinutes)
        wheelMinute.setScrollIndex(tempMinute + 60)
    }


    private fun updateSetting(
        deviceId: Long,
        waterPlanCycle: String,
        nightStartTime: String,
        nightEndTime: String,
        lighting: Int,
        sound: Int,
        notWork: Int,
        autoWaterReplenishment: Int,
        nightModel: Int
    ) {
        val requestUrl = ApiConfig.baseUrl() + "/ownerApp/ownerApp-deviceWater/updateSetting"
        // Only nightModel 0 sends the full settings; any other value sends just deviceId and
        // nightModel.
        val params = if (nightModel == 0) {
            mapOf(
                "deviceId" to deviceId,
                "nightModel" to nightModel,
                "waterPlanCycle" to waterPlanCycle,
                "nightStartTime" to nightStartTime,
                "nightEndTime" to nightEndTime,
                "lighting" to lighting,
                "sound" to sound,
                "notWork" to notWork,
                "autoWaterReplenishment" to autoWaterReplenishment,
            )
        } else {
            mapOf(
                "deviceId" to deviceId,
                "nightModel" to nightModel,
            )
        }
        // On success the presenter is given the message, and the loading view is hidden before the
        // screen finishes. On failure only the loading view is hidden, so the user stays on the
        // screen with their edits and can try again.
        commandPresenter.postCommand(
            url = requestUrl,
            data = params,
            successMessage = StringUtils.getString(StringRes2.setting_command_message),
            onSuccess = {
                hideBlockLoading()
                // 返回上一页
                finish()
            },
            onFailed = {
                hideBlockLoading()
            }
        )
    }

    /**
     * Builds the repository from a CommandSource and a DefaultDeviceControl and passes the
     * activity as its CommandCallback.
     */
    private fun createCommandPresenter(callback: DeviceNightModelActivity): DeviceCommandPresenter {
        val repository = DeviceRepository3(
            CommandSource(),
            DefaultDeviceControl()
        )
        return DeviceCommandPresenter(callback, repository)

    }

}

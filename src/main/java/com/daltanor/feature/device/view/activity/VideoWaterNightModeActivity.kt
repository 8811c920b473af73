/*
 * An activity for a device's night do-not-disturb settings. It reads the current values from
 * intent extras and shows them in four checkboxes, two time labels and seven day buttons. It then
 * posts either the full settings or a disable request through DeviceCommandPresenter. The day
 * buttons toggle the shared selectedDays set, and the save button serializes that set. Clearing
 * the main checkbox sends the disable request at once, while enabling it only reveals the form
 * until save is tapped. A successful post finishes the activity.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.databinding.ActivityDeviceNightModelBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter

import unnamed.DeviceRepository3
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.ResourceIds
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.StyleResourceIds
import unnamed.ToastHelper
import unnamed.ViewIds

/**
 * 夜间请勿扰模式页面
 */
class VideoWaterNightModeActivity : BaseCompatActivity(), CommandCallback {
    override fun getTopBarTitleResourceId(): Int =
        StringRes.nightModeTitle

    // 设备ID
    private var deviceId: Long = 0
    /**
     * Built lazily, so the presenter and its repository are only created on the first save or
     * disable request.
     */
    private val commandPresenter by lazy {
        DeviceCommandPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    // ViewBinding
    lateinit var binding: ActivityDeviceNightModelBinding
    // 右上角保存按钮，仅在请勿打扰开启时显示
    private var btnSave: TextView? = null

    // 初始数据
    private var nightModel: Int = 0
    private var waterPlanCycle: String? = null
    /**
     * lighting, sound, notWork and autoWaterReplenishment use 0 for checked and 1 for unchecked.
     * The intent default of 1 therefore leaves a checkbox unchecked.
     */
    private var lighting: Int = 0
    private var sound: Int = 0
    private var notWork: Int = 0
    private var autoWaterReplenishment: Int = 0
    private var nightStartTime: String? = null  // 开始时间（如 "23:00"）
    private var nightEndTime: String? = null    // 结束时间（如 "07:00"）

    // 用户选中的星期集合（1~7）
    private val selectedDays = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceNightModelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化顶部栏右上角保存按钮
        val toolbar = findViewById<com.daltanor.common.widget.Toolbar>(ViewIds.toolbar)
        toolbar.setBackgroundResource(ResourceIds.toolbarBackground)
        // The button is created here, before the intent values are read, so the visibility branch
        // below can show or hide it.
        btnSave = addNightModeSaveButton(toolbar)

        // 获取传入的参数
        deviceId = intent.getLongExtra("deviceId", 0)
        // nightModel 0 means do-not-disturb is on and 1 means it is off. A missing extra counts as
        // off.
        nightModel = intent.getIntExtra("nightModel", 1)
        waterPlanCycle = intent.getStringExtra("waterPlanCycle")
        lighting = intent.getIntExtra("lighting", 1)
        sound = intent.getIntExtra("sound", 1)
        notWork = intent.getIntExtra("notWork", 1)
        autoWaterReplenishment = intent.getIntExtra("autoWaterReplenishment", 1)
        nightStartTime = intent.getStringExtra("nightStartTime")
        nightEndTime = intent.getStringExtra("nightEndTime")
        println("@@@         waterPlanCycle=$waterPlanCycle")

        // 初始化 UI
        binding.cbNightMode2.isChecked = nightModel == 0
        // 控制保存按钮显示/隐藏（与 onClick 中一致）
        if (nightModel == 0) {
            binding.llNightMode.visibility = android.view.View.VISIBLE
            btnSave?.visibility = android.view.View.VISIBLE
        } else {
            binding.llNightMode.visibility = android.view.View.GONE
            btnSave?.visibility = android.view.View.GONE
        }
        binding.cbNightMode1.isChecked = lighting == 0
        binding.cbNightMode4.isChecked = sound == 0
        binding.cbNightMode5.isChecked = notWork == 0
        binding.cbNightMode3.isChecked = autoWaterReplenishment == 0

        // 初始化时间文本（默认 23:00/07:00）
        binding.tvNightMode6.text = nightStartTime ?: "23:00"
        binding.tvNightMode1.text = nightEndTime ?: "07:00"
        // With both defaults, 07:00 (420 min) is earlier than 23:00 (1380 min), so the label
        // starts out with the next-day text.
        updateEndTimeContentLabel()

        // 初始化星期按钮映射：index 1~7
        val dayButtons = listOf(
            1 to binding.tvNightMode4,
            2 to binding.tvNightMode9,
            3 to binding.tvNightMode10,
            4 to binding.tvNightMode8,
            5 to binding.tvNightMode3,
            6 to binding.tvNightMode5,
            7 to binding.tvNightMode7
        )

        // 重置外观为未选中 + 未选集合
        selectedDays.clear()
        // Every button is first painted unselected, so only the days restored below appear
        // highlighted.
        dayButtons.forEach { it.second.background = ContextCompat.getDrawable(this, DrawableIds.dayUnselected) }

        // 恢复传入的 waterPlanCycle (如 "1,2,3")
        waterPlanCycle?.let { cycle ->
            if (!TextUtils.isEmpty(cycle)) {
                // Entries are trimmed, and non-numbers and values outside 1..7 are dropped. For
                // example, "1, 2,x,9" yields {1, 2}.
                val list = cycle.split(",")
                    .mapNotNull { it.trim().toIntOrNull() }
                    .filter { it in 1..7 }
                    .toSet()
                // Restored days are added in index order 1..7.
                dayButtons.forEach { (index, button) ->
                    if (index in list) {
                        selectedDays.add(index)
                        button.background = ContextCompat.getDrawable(this, DrawableIds.daySelected)
                    }
                }
            }
        }

        // 设置点击事件：切换选中态并维护集合
        dayButtons.forEach { (index, button) ->
            button.setOnClickListener {
                // Each tap flips membership in selectedDays and swaps the background to match.
                if (selectedDays.contains(index)) {
                    // 取消选中
                    selectedDays.remove(index)
                    button.background = ContextCompat.getDrawable(this, DrawableIds.dayUnselected)
                } else {
                    // 选中
                    selectedDays.add(index)
                    button.background = ContextCompat.getDrawable(this, DrawableIds.daySelected)
                }
            }
        }

        // 设置点击事件
        onClick()
    }

    /** 返回当前选中的索引集合（1~7） */
    fun getSelectedDayIndices(): Set<Int> = selectedDays

    /** 将选中的星期索引转换为逗号分隔字符串，例如 "1,2,3" */
    fun getSelectedDaysAsString(): String = selectedDays.toList().joinToString(",")

    // 在顶部栏右侧动态添加保存按钮（显隐由 onCreate/onClick 控制）
    private fun addNightModeSaveButton(toolbar: com.daltanor.common.widget.Toolbar): TextView {
        val tv = TextView(this).apply {
            setText(StringRes.save)
            setTextColor(ContextCompat.getColor(context, ResourceIds.saveButtonText))
            setBackgroundResource(DrawableIds.saveButtonBackground)
            textSize = 14f
            gravity = Gravity.CENTER
            includeFontPadding = false
        }
        // The button is 60×26 dp, converted to pixels, vertically centred, with a 16 dp right
        // margin.
        val lp = RelativeLayout.LayoutParams(
            DensityUtils.dp2px(60f),
            DensityUtils.dp2px(26f)
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            rightMargin = DensityUtils.dp2px(16f)
        }
        tv.id = ViewIds.nightModeSave
        toolbar.addView(tv, lp)
        return tv
    }

    /**
     * 设置点击事件
     */
    private fun onClick() {
        // 请求勿扰模式复选框
        binding.cbNightMode2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.llNightMode.visibility = android.view.View.VISIBLE
                btnSave?.visibility = android.view.View.VISIBLE
            } else {
                binding.llNightMode.visibility = android.view.View.GONE
                btnSave?.visibility = android.view.View.GONE
                // Clearing the box posts right away with nightModel 1. The empty strings and 1s
                // are ignored, because updateSetting then sends only deviceId and nightModel.
                showBlockLoading()
                updateSetting(deviceId, "", "", "", 1, 1, 1, 1, 1)
            }
        }

        // 右上角保存按钮，点击即保存
        btnSave?.setOnClickListener {
            // Saving requires at least one selected day. Otherwise a toast is shown and nothing is
            // posted.
            if (getSelectedDayIndices().isEmpty()) {
                ToastHelper.show(StringUtils.getString(StringRes.selectDaysTip))
                return@setOnClickListener
            }
            showBlockLoading()
            val startTime = binding.tvNightMode6.text.toString()
            val endTime = binding.tvNightMode1.text.toString()
            // Checked boxes map back to 0 and unchecked boxes to 1, mirroring the setup in
            // onCreate.
            lighting = if (!binding.cbNightMode1.isChecked) 1 else 0
            sound = if (!binding.cbNightMode4.isChecked) 1 else 0
            notWork = if (!binding.cbNightMode5.isChecked) 1 else 0
            autoWaterReplenishment = if (!binding.cbNightMode3.isChecked) 1 else 0
            // nightModel 0 makes updateSetting send every field.
            updateSetting(
                deviceId, getSelectedDaysAsString(),
                startTime, endTime,
                lighting, sound, notWork, autoWaterReplenishment, 0
            )
        }

        // 开始时间选择器
        binding.tvNightMode6.setOnClickListener {
            // Passing true makes the picker fall back to 23:00 when the label cannot be parsed.
            // The end-time picker below passes false and falls back to 07:00.
            showTimePickerDialog(binding.tvNightMode6, true)
        }

        // 结束时间选择器
        binding.tvNightMode1.setOnClickListener {
            showTimePickerDialog(binding.tvNightMode1, false)
        }
    }

    // 根据选择的开始/结束时间，动态更新结束时间下的说明文本：
    // - 若跨天：显示跨天说明
    // - 若未跨天：显示默认说明文本
    private fun updateEndTimeContentLabel() {
        val start = binding.tvNightMode6.text.toString()
        val end = binding.tvNightMode1.text.toString()
        val isCrossDay = isEndTimeCrossDay(start, end)
        binding.tvNightMode2.text = if (isCrossDay) StringUtils.getString(StringRes.endTimeNextDay) else StringUtils.getString(StringRes.endTimeContent)
    }

    // 判定结束时间是否需+1天（即结束早于开始）
    private fun isEndTimeCrossDay(startTime: String, endTime: String): Boolean {
        // If either label cannot be parsed, the method returns false, so the default label text is
        // shown.
        val startMinutes = parseTimeToMinutes(startTime) ?: return false
        val endMinutes = parseTimeToMinutes(endTime) ?: return false
        // For example, 22:30 to 06:00 compares 360 with 1350 and is cross-day. Equal times are not
        // cross-day.
        return endMinutes < startMinutes
    }

    // 将 "HH:mm" 转换为从 00:00 到该时间的分钟数，用于比较先后
    private fun parseTimeToMinutes(time: String): Int? {
        val parts = time.split(":")
        // Single digits are accepted, so "7:5" gives 425 minutes. Anything without exactly one
        // colon, or outside 0–23 or 0–59, gives null.
        if (parts.size != 2) return null
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        if (hour !in 0..23 || minute !in 0..59) return null
        return hour * 60 + minute
    }

    /**
     * 显示时间选择器对话框
     *
     * @param isStartTime true=开始时间(默认23:00), false=结束时间(默认07:00)
     */
    private fun showTimePickerDialog(timeTextView: TextView, isStartTime: Boolean) {
        val currentTime = timeTextView.text.toString()

        val view = LayoutInflater.from(this).inflate(AppResourceIds.dialogTimePicker, null)
        val dialog = Dialog(this, StyleResourceIds.dialogStyle)
        dialog.setContentView(view)

        // 设置底部显示与尺寸
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setLayout(params.width, params.height)
            window.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val wheelViewHour = view.findViewById<WheelView>(ViewIds.wheelHour)
        val wheelViewMinute = view.findViewById<WheelView>(ViewIds.wheelMinute)
        val btnCancel = view.findViewById<TextView>(ViewIds.btnCancel)
        val btnConfirm = view.findViewById<TextView>(ViewIds.btnConfirm)

        // 解析当前时间文本作为初始选中值，滑动后更新
        val (parsedHour, parsedMinute) = parseTimeParts(isStartTime, currentTime)
        var selectedHour = parsedHour
        var selectedMinute = parsedMinute

        // 生成密集数据：重复数字 [00..23]*3 与 00..59*3，并用 setScrollIndex 定位到中间一组
        val hourList = (0..23).map { String.format("%02d", it) }
        val minuteList = (0..59).map { String.format("%02d", it) }
        // This gives 72 hour items and 180 minute items. The +24 and +60 offsets below put the
        // selection in the middle copy, so 23 scrolls to index 47.
        val repeatedHourList = listOf(hourList, hourList, hourList).flatten()
        val repeatedMinuteList = listOf(minuteList, minuteList, minuteList).flatten()

        // Data and scroll position are set in a posted runnable, so they run on the wheel's queue
        // after the current work rather than during this call.
        wheelViewHour.post {
            wheelViewHour.setData(repeatedHourList)
            wheelViewHour.setScrollIndex(selectedHour + 24)
        }
        wheelViewMinute.post {
            wheelViewMinute.setData(repeatedMinuteList)
            wheelViewMinute.setScrollIndex(selectedMinute + 60)
        }

        // 观察者中将重复列表映射回 00..23 / 00..59
        wheelViewHour.setOnSelectListener { index ->
            selectedHour = index.toInt() % 24
        }

        wheelViewMinute.setOnSelectListener { index ->
            selectedMinute = index.toInt() % 60
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // The time is written back as zero-padded HH:mm, and the cross-day label is recomputed
            // from both labels.
            timeTextView.text = String.format("%02d:%02d", selectedHour, selectedMinute)
            updateEndTimeContentLabel()
            dialog.dismiss()
        }

        dialog.show()
    }

    // 解析已有时间文本，返回对应 hour/min；若无有效值，使用默认（开始23、结束7，分钟0）
    private fun parseTimeParts(isStartTime: Boolean, timeText: String): Pair<Int, Int> {
        val defaultHour = if (isStartTime) 23 else 7
        val defaultMinute = 0
        // Without a colon, both parts fall back to the defaults. Otherwise each part falls back on
        // its own, so "ab:15" gives the default hour with minute 15.
        if (!timeText.contains(":")) return Pair(defaultHour, defaultMinute)
        val parts = timeText.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: defaultHour
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: defaultMinute
        return Pair(hour, minute)
    }

    /**
     * 更新设置
     */
    private fun updateSetting(
        deviceId: Long,
        waterPlanCycle: String,
        nightStartTime: String,
        nightEndTime: String,
        lighting: Int,
        sound: Int,
        notWork: Int,
        autoWaterReplenishment: Int,
        nightModel: Int,
    ) {
        val url = ApiConfig.baseUrl() + "/ownerApp/video/water/nightNotDisturb"
        // 开启时上传当前 UI 的选择；关闭时仅上传 deviceId 与 nightModel
        val data = if (nightModel == 0) mapOf(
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
        else mapOf(
                "deviceId" to deviceId,
                "nightModel" to nightModel,
            )
        println("@@@      勿扰模式data=$data")
        // Success hides the loading view and finishes the activity. Failure only hides it, leaving
        // the page open with whatever the user last set, including an unchecked main box after a
        // failed disable.
        commandPresenter.postCommand(url, data, StringUtils.getString(StringRes.nightModeSaveTip), onSuccess = {
            hideBlockLoading()
            finish()
        }, onFailed = {
            hideBlockLoading()
        })
    }

    /**
     * Both callbacks from CommandCallback are delegated to CommandMessages with this activity.
     */
    override fun showCommandMessage(message: String) {
        CommandMessages.showCommandMessage(this, message)
    }

    override fun showCommandError(message: String) {
        CommandMessages.showCommandError(this, message)
    }
}

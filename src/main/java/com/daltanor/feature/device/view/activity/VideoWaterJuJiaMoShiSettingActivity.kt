/*
 * Lets the user switch a device's home mode on or off and manage its list of timed plans through a
 * server API. onCreate reads deviceId and the current switch value from the intent, wires a
 * RecyclerView adapter over the shared planList, and loads plans only when the switch value is 0.
 * Bottom-sheet dialogs collect a start time, an end time and a weekday cycle; on confirm they
 * close first and then, after a short delay, send a save or delete request. Save responses that
 * carry a data array replace planList, delete responses trigger a reload, and a specific server
 * message on code 500 also triggers a reload. The master switch goes through a command presenter,
 * its checkbox is rolled back on failure, and isUpdatingSwitchFromServer silences the listener
 * during programmatic changes.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityJujiamoshiSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.utils.SpaceItemDecoration
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DeviceRepository
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * Implements CommandCallback so the lazily built DeviceCommandPresenter can report back through
 * showCommandError and showCommandMessage, which here only defer to the base class.
 */
class VideoWaterJuJiaMoShiSettingActivity : BaseCompatActivity(), CommandCallback {
    
    // ViewBinding
    lateinit var binding: ActivityJujiamoshiSettingBinding
    
    // 数据
    private val planList = mutableListOf<HomeModelPlan>()
    /**
     * Zero until onCreate reads it; loadHomeModelList and saveSingleHomePlan return without a
     * request while it is 0 or negative.
     */
    private var deviceId: Long = 0
    /**
     * Created in onCreate over planList itself, so the adapter and the activity share one mutable
     * list and every change to planList must be followed by a notify call.
     */
    private lateinit var adapter: HomePlanAdapter
    
    // 居家模式开关状态 (0: 打开, 1: 关闭)
    private var homeModeSwitch: Int = 1
    
    // 是否正在更新开关状态（用于避免在代码设置状态时触发监听器）
    private var isUpdatingSwitchFromServer: Boolean = false
    
    // 子项的开启状态值（0表示开启）
    private var enabledHomeItemSwitchValue: Int = 0
    /**
     * Built on first use, which is the first master-switch toggle in updateSetting; it receives
     * this activity as its callback.
     */
    private val commandPresenter by lazy { createCommandPresenter() }
    
    /**
     * Order matters: the adapter must exist before setupClickListeners because the switch
     * listener's success path uses it, and the listener is registered before the checkbox is set
     * programmatically, which is why the flag wraps that assignment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 初始化ViewBinding
        binding = ActivityJujiamoshiSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 从intent获取参数
        deviceId = intent.getLongExtra("deviceId", 0)
        // A missing extra defaults to 1, so the screen opens with the plan section hidden and no
        // list request; 0 means home mode on, as the checkbox mapping below shows.
        homeModeSwitch = intent.getIntExtra("homeModeSwitch", 1) // 默认1，表示关闭

        
        // Delete opens a confirmation dialog and edit opens the time picker prefilled from the
        // tapped plan; both callbacks receive the same object that is held in planList.
        adapter =HomePlanAdapter(planList, onDeleteClick = { 
                    plan -> showDeleteConfirmDialog(plan)

        }, onEditClick = { plan ->
            // 直接处理点击事件，使用plan参数进行修改操作
            showTimePickerDialog(plan)

        })
        // 设置适配器
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter


        // 设置RecyclerView的间距
        val space = resources.getDimensionPixelSize(R.dimen.dp_8)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(space))

        // Shows the list and the add-period row only for switch value 0; for example, value 1 from
        // a default intent hides both.
        togglePlanSection(homeModeSwitch == 0)

        // 设置各种监听器
        setupClickListeners()

        // 同步开关初始状态（不触发监听器）
        isUpdatingSwitchFromServer = true
        // Setting isChecked fires the listener registered in setupClickListeners; the flag set
        // just before makes it return early, so no update request is sent for the initial state.
        binding.checkBox.isChecked = homeModeSwitch == 0
        isUpdatingSwitchFromServer = false
        togglePlanSection(homeModeSwitch == 0)
        
        // 加载数据
        if (homeModeSwitch == 0) {
            // The first load happens here only when home mode is already on; turning it on later
            // loads through the switch listener instead.
            loadHomeModelList()
        }
    }
    

    
    /**
     * 设置各种点击事件监听器
     */
    private fun setupClickListeners() {
        // 关闭按钮
        binding.relativeLayout.setOnClickListener {
            // Closing only finishes the activity; plan edits, deletes and the switch are each sent
            // to the server when they are made.
            finish()
        }
        
        // 开关切换监听器
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingSwitchFromServer) {
                // Programmatic changes (the initial sync and the rollback below) stop here, so
                // they send no request.
                return@setOnCheckedChangeListener
            }

            // 用户拨动开关时，根据isChecked(true=打开, false=关闭)直接推算新的后端开关值
            val newSwitchValue = if (isChecked) 0 else 1

            // Blocks the screen until the presenter reports back; the callback hides the loader on
            // both outcomes.
            showBlockLoading()
            // The new value is written to homeModeSwitch only after success; for example, checking
            // the box sends 0, and on success the section appears and the list loads.
            updateSetting(deviceId, newSwitchValue) { success ->
                hideBlockLoading()
                if (success) {
                    homeModeSwitch = newSwitchValue
                    togglePlanSection(newSwitchValue == 0)

                    if (!isChecked) {
                        // 关闭全局开关，清空列表
                        planList.clear()
                        // Because the list is cleared locally, switching back on has to reload
                        // from the server, which the else branch does.
                        adapter.notifyDataSetChanged()
                    } else {
                        // 打开开关，加载列表
                        loadHomeModelList()
                    }
                } else {
                    // 接口失败，回滚开关状态
                    isUpdatingSwitchFromServer = true
                    // Setting !isChecked restores the value the box had before the tap;
                    // homeModeSwitch was never changed, so the section visibility still matches.
                    binding.checkBox.isChecked = !isChecked
                    isUpdatingSwitchFromServer = false
                    // UI保持不变，无需再次调用togglePlanSection
                }
            }
        }
        
        // 内容布局点击（添加新时段）
        binding.linearLayout.setOnClickListener {
            // null means a new plan: the picker starts at 20:00 to 07:00 on all seven days, and
            // the saved plan gets homeId 0.
            showTimePickerDialog(null)
        }
        
        // 保存按钮（主页面保存操作）
        binding.button.setOnClickListener {
            // The save button only closes the screen; the switch and each plan were already sent
            // by their own requests.
            finish()
        }
    }
    

    
    /**
     * 显示时间选择弹窗
     * @param planToEdit 要编辑的计划对象，传null表示新增
     */
    private fun showTimePickerDialog(planToEdit: HomeModelPlan?) {
        // 初始化时间数据
        val startTime = planToEdit?.homeStartTime ?: "20:00"
        val endTime = planToEdit?.homeEndTime ?: "07:00"

        // isRepeat is true when there is no plan or when its homeCycle is non-empty; for example,
        // a plan with "1,3" opens as repeating on days 1 and 3, while a plan with an empty cycle
        // opens as no-repeat.
        val timePeriod = TimePeriod(startTime, endTime, planToEdit?.homeCycle ?: "1,2,3,4,5,6,7", planToEdit?.homeCycle?.isNotEmpty() ?: true)
        
        // 加载布局
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_time_selection_bottom, null)
        
        // 创建Dialog
        val dialog = Dialog(this, R.style.DialogBottomTheme)
        dialog.setContentView(dialogView)
        // Bottom-anchored, full width and content height, with decor padding removed so the sheet
        // reaches the screen edges.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        
        // 初始化UI控件
        val llStartTab = dialogView.findViewById<LinearLayout>(R.id.ll_start_tab)
        val llEndTab = dialogView.findViewById<LinearLayout>(R.id.ll_end_tab)
        val timeStart = dialogView.findViewById<TextView>(R.id.time_start)
        val timeEnd = dialogView.findViewById<TextView>(R.id.time_end)
        val tabStart = dialogView.findViewById<TextView>(R.id.tab_start)
        val tabEnd = dialogView.findViewById<TextView>(R.id.tab_end)
        val indicatorStart = dialogView.findViewById<ImageView>(R.id.indicator_start)
        val indicatorEnd = dialogView.findViewById<ImageView>(R.id.indicator_end)
        val rlTimeCycle = dialogView.findViewById<RelativeLayout>(R.id.rl_time_repeat_cycle)
        val tvTimeCycle = dialogView.findViewById<TextView>(R.id.tv_cycle_display)
        val wheelHour = dialogView.findViewById<WheelView>(R.id.wheel_hour)
        val wheelMinute = dialogView.findViewById<WheelView>(R.id.wheel_minute)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel_time)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btn_confirm_delete)
        
        // 初始化UI显示
        timeStart.text = timePeriod.startTime
        timeEnd.text = timePeriod.endTime
        updateCycleDisplay(tvTimeCycle, timePeriod)
        
        // 时间选择相关变量
        var selectedHour = 20
        var selectedMinute = 0
        // Both tabs share the two wheels. This flag decides whether a wheel change writes into the
        // start text or the end text, and selectedHour and selectedMinute hold the other half of
        // the time being built.
        var isSelectingStart = true

        // 解析时间字符串并设置滚轮，同时更新selectedHour/selectedMinute
        fun loadTimeIntoWheel(wheelHour: WheelView, wheelMinute: WheelView, timeStr: String) {
            // Falls back to 20 and 0 for a missing or non-numeric part; for example, "7:xx" gives
            // hour 7 and minute 0. Numbers outside 0–23 or 0–59 are passed to the wheel unchanged.
            var tempHour = 20
            var tempMinute = 0
            
            // 解析时间字符串
            if (timeStr.contains(":")) {
                val parts = timeStr.split(":")
                if (parts.size == 2) {
                    tempHour = parts[0].toIntOrNull() ?: tempHour
                    tempMinute = parts[1].toIntOrNull() ?: tempMinute
                }
            }
            
            // 更新时间变量
            selectedHour = tempHour
            // These captured vars must match the wheel before any scroll, because each wheel
            // listener formats both parts; otherwise moving only the minute wheel after a tab
            // switch would pair it with the other tab's hour.
            selectedMinute = tempMinute
            
            // 设置滚轮数据（数据重复三份，用于循环滚动）
            val hours = (0..23).map { String.format("%02d", it) }
            val minutes = (0..59).map { String.format("%02d", it) }
            // Each list holds three copies, 72 hours and 180 minutes, and the setters scroll into
            // the middle copy; post queues the setup to run later on the wheel's UI thread.
            wheelHour.post { setHourWheelData(wheelHour, hours + hours + hours, tempHour) }
            wheelMinute.post { setMinuteWheelData(wheelMinute, minutes + minutes + minutes, tempMinute) }
        }
        
        // 初始化选中状态
        updateHighlight(isSelectingStart, tabStart, timeStart, indicatorStart, tabEnd, timeEnd, indicatorEnd)
        
        // 设置起始时间Tab点击
        llStartTab.setOnClickListener {
            isSelectingStart = true
            updateHighlight(isSelectingStart, tabStart, timeStart, indicatorStart, tabEnd, timeEnd, indicatorEnd)
            // Reloads the wheels from the tab's current text, so a time picked on one tab survives
            // a switch to the other tab.
            loadTimeIntoWheel(wheelHour, wheelMinute, timeStart.text.toString())
        }
        
        // 设置结束时间Tab点击
        llEndTab.setOnClickListener {
            isSelectingStart = false
            updateHighlight(isSelectingStart, tabStart, timeStart, indicatorStart, tabEnd, timeEnd, indicatorEnd)
            loadTimeIntoWheel(wheelHour, wheelMinute, timeEnd.text.toString())
        }
        
        // 加载初始时间到滚轮
        loadTimeIntoWheel(wheelHour, wheelMinute, timeStart.text.toString())
        
        // 设置滚轮监听
        wheelHour.setOnSelectListener { index ->
            selectedHour = index.toInt() % 24
            // The modulo maps an index in any copy back to an hour; for example, index 45 gives
            // 21, and the active tab then shows 21:MM.
            val formattedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
            if (isSelectingStart) timeStart.text = formattedTime else timeEnd.text = formattedTime
        }
        
        // Minutes work the same way with modulo 60; for example, index 95 gives 35.
        wheelMinute.setOnSelectListener { index ->
            selectedMinute = index.toInt() % 60
            val formattedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
            if (isSelectingStart) timeStart.text = formattedTime else timeEnd.text = formattedTime
        }
        
        // 周期点击事件
        rlTimeCycle.setOnClickListener {
            // The weekday dialog returns a new TimePeriod; only cycle and isRepeat are copied into
            // this dialog's timePeriod, because the start and end times are read from the text
            // views.
            showWeekCycleDialog(this, timePeriod) { updatedPeriod -> 
                // 更新周期数据
                timePeriod.cycle = updatedPeriod.cycle
                timePeriod.isRepeat = updatedPeriod.isRepeat
                // 更新UI显示
                updateCycleDisplay(tvTimeCycle, timePeriod)
            }
        }
        
        // 取消按钮
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        // 确认按钮
        btnConfirm.setOnClickListener {
            //填充数据
            val homeId = planToEdit?.homeId ?: 0L
            println("@@@         homeId=" + planToEdit?.homeId)
            // A no-repeat choice is sent as an empty cycle string; homeNum and homeSwitch carry
            // over when editing, and a new plan starts with the enabled item value 0.
            val newPlan = HomeModelPlan(
                homeId = homeId,
                homeCycle = if (timePeriod.isRepeat) timePeriod.cycle else "",
                homeStartTime = timeStart.text.toString(),
                homeEndTime = timeEnd.text.toString()
            )
            newPlan.homeNum = planToEdit?.homeNum ?: 0
            newPlan.homeSwitch = planToEdit?.homeSwitch ?: enabledHomeItemSwitchValue

            // The save is chained to dismissal and then delayed by 100 ms, and it is skipped if
            // the activity is finishing by then; this listener is set only on confirm, so closing
            // through cancel or an outside tap saves nothing.
            dialog.setOnDismissListener {
                // 使用根布局的post方法，确保在UI线程执行
                binding.root.postDelayed({
                    // 检查Activity是否正在结束
                    if (!this@VideoWaterJuJiaMoShiSettingActivity.isFinishing) {
                        showBlockLoading()
                        saveSingleHomePlan(newPlan)//调用保存数据
                    }
                }, 100) // 延迟100ms，确保弹窗完全关闭
            }
            // 发送请求前先关闭弹窗
            dialog.dismiss()
        }
        
        // 显示Dialog
        dialog.show()
    }

    
    /**
     * 解析时间字符串为分钟数（如"20:00" -> 1200）
     */
    private fun parseTimeToMinutes(time: String): Int? {
        // Returns null unless there is exactly one colon with numeric, in-range parts; for
        // example, "07:00" gives 420, while "24:00" or "7" gives null.
        val parts = time.split(":")
        if (parts.size != 2) return null
        
        val hour = parts[0].toIntOrNull()
        val minute = parts[1].toIntOrNull()
        
        return if (hour != null && minute != null && 
            hour in 0..23 && minute in 0..59) {
            hour * 60 + minute
        } else {
            null
        }
    }


    /**
     * Turns weekday checkboxes into the cycle string, with digits 1–7 standing for Monday to
     * Sunday as in the map below, plus a separate no-repeat box that excludes them. The result
     * goes only to onConfirm; currentPeriod is read but not changed.
     */
    private fun showWeekCycleDialog(
        context: Context, 
        currentPeriod: TimePeriod, 
        onConfirm: (TimePeriod) -> Unit // 用于向调用方传递结果
    ) {
        // 1. 创建Dialog并加载布局
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_week_cycle, null)
        val dialog = Dialog(context, R.style.DialogBottomTheme)
        dialog.setContentView(dialogView)
        
        // 2. 设置弹窗窗口属性（底部弹出、全屏宽、自适应高）
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            decorView.setPadding(0, 0, 0, 0) // 去除内边距
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // 3. 初始化所有CheckBox
        val cbMonday = dialogView.findViewById<CheckBox>(R.id.cb_monday)       // 周一
        val cbTuesday = dialogView.findViewById<CheckBox>(R.id.cb_tuesday)     // 周二
        val cbWednesday = dialogView.findViewById<CheckBox>(R.id.cb_wednesday) // 周三
        val cbThursday = dialogView.findViewById<CheckBox>(R.id.cb_thursday)   // 周四
        val cbFriday = dialogView.findViewById<CheckBox>(R.id.cb_friday)       // 周五
        val cbSaturday = dialogView.findViewById<CheckBox>(R.id.cb_saturday)   // 周六
        val cbSunday = dialogView.findViewById<CheckBox>(R.id.cb_sunday)       // 周日
        val cbNoRepeat = dialogView.findViewById<CheckBox>(R.id.cb_no_repeat)  // 不重复

        // 4. 定义所有周选项，与数字周期一一对应（1-7）
        val allWeekCheckBoxes = listOf(
            cbMonday,       // 1
            cbTuesday,      // 2
            cbWednesday,    // 3
            cbThursday,     // 4
            cbFriday,       // 5
            cbSaturday,     // 6
            cbSunday        // 7
        )
        // 绑定CheckBox与数字周期
        val weekToCbMap = mapOf(
            "1" to cbMonday,
            "2" to cbTuesday,
            "3" to cbWednesday,
            "4" to cbThursday,
            "5" to cbFriday,
            "6" to cbSaturday,
            "7" to cbSunday
        )

        // 5. 初始化选中状态（传入的是数字周期，如"1,3,5"）
        if (!currentPeriod.isRepeat) {
            // 不重复：仅选中"不重复"，取消所有周选项
            cbNoRepeat.isChecked = true
            allWeekCheckBoxes.forEach { it.isChecked = false }
        } else {
            // 重复：选中cycle中存在的数字周期
            cbNoRepeat.isChecked = false
            // Blank entries are dropped, so "1,,3" checks Monday and Wednesday; digits outside 1–7
            // match no box.
            val selectedWeekSet = currentPeriod.cycle.split(",")
                .filter { it.isNotBlank() }
                .toSet()
            // 遍历所有周选项，精准匹配数字周期
            allWeekCheckBoxes.forEach { cb ->
                val weekDay = weekToCbMap.entries.find { it.value == cb }?.key
                cb.isChecked = weekDay != null && selectedWeekSet.contains(weekDay)
            }
        }

        // 6. 联动逻辑（避免递归触发）
        var isUpdating = false // 防递归标记
        // 1) “不重复”联动：勾选“不重复”时取消所有周选项，取消勾选时不处理
        cbNoRepeat.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdating) return@setOnCheckedChangeListener // 避免递归触发
            // Checking no-repeat clears every weekday; the flag keeps each weekday listener from
            // unchecking no-repeat again during this loop.
            if (isChecked) {
                isUpdating = true
                allWeekCheckBoxes.forEach { it.isChecked = false }
                isUpdating = false
            }
            // 不勾选时，isUpdating未激活，允许用户手动操作周选项！
        }
        // 2) 周选项联动：操作任意周选项 → 取消“不重复”
        allWeekCheckBoxes.forEach { cb ->
            cb.setOnCheckedChangeListener { _, _ ->
                // 只在未更新且“不重复”已勾选时，才触发联动
                if (!isUpdating && cbNoRepeat.isChecked) {
                    // Any weekday change while no-repeat is checked unchecks it; unchecking the
                    // last weekday does not check no-repeat again.
                    isUpdating = true
                    cbNoRepeat.isChecked = false
                    isUpdating = false
                }
            }
            // 全取消→也不联动不重复！
        }

        // 7. 确认按钮处理（生成符合服务器要求的数字周期：如"1,3,5"）
        dialogView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val isNoRepeat = cbNoRepeat.isChecked
            var newCycle = ""
            if (!isNoRepeat) {
                // 重复：收集选中的周选项（按1-7升序排序）
                val selectedWeeks = StringBuilder()
                if (cbMonday.isChecked) selectedWeeks.append("1,")
                if (cbTuesday.isChecked) selectedWeeks.append("2,")
                if (cbWednesday.isChecked) selectedWeeks.append("3,")
                if (cbThursday.isChecked) selectedWeeks.append("4,")
                if (cbFriday.isChecked) selectedWeeks.append("5,")
                if (cbSaturday.isChecked) selectedWeeks.append("6,")
                // Sunday is appended without a comma, and the trailing comma left by the other
                // days is trimmed below; for example, Monday and Friday give "1,5," and then
                // "1,5".
                if (cbSunday.isChecked) selectedWeeks.append("7")
                // 移除最后一个多余的逗号
                newCycle = selectedWeeks.toString().let {
                    if (it.isNotEmpty() && it.last() == ',') it.substring(0, it.length - 1) else it
                }
                // 防止选“重复”却没选任何周（提示用户）
                if (newCycle.isEmpty() && !isNoRepeat) {
                    // With repeat chosen and no weekday checked, the dialog stays open with a
                    // toast, so onConfirm never receives an empty cycle with isRepeat true.
                    ToastHelper.show(StringUtils.getString(R.string.select_at_least_one_day))
                    return@setOnClickListener
                }
            }

            // 把结果返回给调用方
            onConfirm(TimePeriod(
                startTime = currentPeriod.startTime,
                endTime = currentPeriod.endTime,
                cycle = newCycle,
                isRepeat = !isNoRepeat
            ))

            dialog.dismiss()
        }

        // 8. 显示弹窗
        dialog.show()
    }

    /**
     * Working state of the picker dialog: cycle and isRepeat are var so the picker can update its
     * copy in place, while the times stay fixed after construction.
     */
    data class TimePeriod(
        val startTime: String = "20:00",
        val endTime: String = "07:00",
        var cycle: String = "", // 存储数字周期（如"1,3,5"），与服务器对齐！
        var isRepeat: Boolean = false
    )
    


    /**
     * 更新周期显示文本
     * @param textView 显示周期的TextView
     * @param period 时间段及周期数据
     */
    private fun updateCycleDisplay(textView: TextView, period: TimePeriod) {
        /**
         * The branches are checked in order, so a non-repeating period shows no-repeat whatever
         * its cycle, and the exact string "1,2,3,4,5,6,7" shows everyday.
         */
        val displayText = when {
            !period.isRepeat -> StringUtils.getString(R.string.no_repeat)
            period.cycle == "1,2,3,4,5,6,7" -> StringUtils.getString(R.string.everyday)
            period.cycle.isEmpty() -> StringUtils.getString(R.string.repeat)
            else -> {
                val weekMap = listOf(
                    StringUtils.getString(R.string.monday),
                    StringUtils.getString(R.string.tuesday),
                    StringUtils.getString(R.string.wednesday),
                    StringUtils.getString(R.string.thursday),
                    StringUtils.getString(R.string.friday),
                    StringUtils.getString(R.string.saturday),
                    StringUtils.getString(R.string.sunday)
                )
                // Each digit d picks weekMap[d-1], and non-numbers or digits outside 1–7 are
                // dropped; for example, "1,3,9" lists Monday and Wednesday joined by a full-width
                // comma, in the order written.
                val days = period.cycle.split(",").mapNotNull { it.toIntOrNull()?.let { day -> weekMap.getOrNull(day-1) } }.joinToString("，")
                StringUtils.format(R.string.repeat_target, days)
            }
        }
        textView.text = displayText
    }

    
    /**
     * 更新选中状态的辅助方法
     * @param isStartSelected 是否选中起始时间
     * @param tabStart 起始TabTextView
     * @param timeStart 起始时间TextView
     * @param indicatorStart 起始指示符ImageView
     * @param tabEnd 结束TabTextView
     * @param timeEnd 结束时间TextView
     * @param indicatorEnd 结束指示符ImageView
     */
    private fun updateHighlight(
        isStartSelected: Boolean,
        tabStart: TextView,
        timeStart: TextView,
        indicatorStart: ImageView,
        tabEnd: TextView,
        timeEnd: TextView,
        indicatorEnd: ImageView
    ) {
        // Exactly one tab is highlighted: its label and time take the highlight color and its
        // indicator is shown, while the other tab gets the normal color and its indicator is
        // hidden.
        if (isStartSelected) {
            tabStart.setTextColor(ContextCompat.getColor(this, R.color.common_color_2A8AFA))
            timeStart.setTextColor(ContextCompat.getColor(this, R.color.common_color_2A8AFA))
            indicatorStart.visibility = View.VISIBLE
            tabEnd.setTextColor(ContextCompat.getColor(this, R.color.common_color_2C2E37))
            timeEnd.setTextColor(ContextCompat.getColor(this, R.color.common_color_2C2E37))
            indicatorEnd.visibility = View.GONE
        } else {
            tabEnd.setTextColor(ContextCompat.getColor(this, R.color.common_color_2A8AFA))
            timeEnd.setTextColor(ContextCompat.getColor(this, R.color.common_color_2A8AFA))
            indicatorEnd.visibility = View.VISIBLE
            tabStart.setTextColor(ContextCompat.getColor(this, R.color.common_color_2C2E37))
            timeStart.setTextColor(ContextCompat.getColor(this, R.color.common_color_2C2E37))
            indicatorStart.visibility = View.GONE
        }
    }
    

    
    /**
     * 设置小时滚轮的数据和当前选中项
     * @param wheelHour 小时滚轮控件
     * @param hours 小时数据列表
     * @param selectedHour 当前选中的小时
     */
    private fun setHourWheelData(wheelHour: WheelView, hours: List<String>, selectedHour: Int) {
        // Offset 24 selects the middle copy, leaving a full copy above and below; for example,
        // hour 7 scrolls to index 31.
        wheelHour.setData(hours)
        // 数据为三份重复，将选中索引设置在中间一份
        wheelHour.setScrollIndex(selectedHour + 24)
    }
    
    /**
     * 设置分钟滚轮的数据和当前选中项
     * @param wheelMinute 分钟滚轮控件
     * @param minutes 分钟数据列表
     * @param selectedMinute 当前选中的分钟
     */
    private fun setMinuteWheelData(wheelMinute: WheelView, minutes: List<String>, selectedMinute: Int) {
        // Offset 60 does the same for minutes; for example, minute 30 goes to index 90.
        wheelMinute.setData(minutes)
        // 数据为三份重复，将选中索引设置在中间一份
        wheelMinute.setScrollIndex(selectedMinute + 60)
    }
    
    /**
     * 加载居家模式计划列表
     */
    private fun loadHomeModelList() {
        // Called on open, after a switch turns on, after deletes and on stale-data replies; it
        // returns before any request when deviceId is not positive.
        hideBlockLoading()
        if (deviceId <= 0) {
            return
        }

        val url="${ApiConfig.baseUrl()}/ownerApp/video/water/getHomeModelList/$deviceId"

        // On success the body is parsed in onLoadHomeModelListResponse; on failure only a toast is
        // shown and planList stays as it was.
        DeviceRepository.getJson(this,url,{response ->
            onLoadHomeModelListResponse(response)
        },{ error: String? -> onLoadFailed(error.orEmpty())})
    }

    private fun onLoadFailed(it: String) {
        ToastHelper.show(StringUtils.getString(R.string.loading_failed_please_try_again))

    }


    /**
     * Only code 200 replaces the list, and a missing rows array gives an empty list; other codes
     * and parse errors leave the list untouched without a toast.
     */
    private fun onLoadHomeModelListResponse(it: String) {
        try {

            val jsonResponse = JSONObject(it)
            val code = jsonResponse.optInt("code")
            if (code == 200) {
                val rows = jsonResponse.optJSONArray("rows")
                val plans = parseHomeModelPlans(rows)
                applyHomeModelPlans(plans)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除居家模式计划
     */
    private fun deleteHomePlan(plans: List<HomeModelPlan>) {
        // An empty list sends no request.
        if (plans.isEmpty()) {
            return
        }
        // 构建homeIds参数（逗号分隔）
        val homeIds = plans.joinToString(",") { formatPlanId(it) }

        // The ids go comma-separated into the query; for example, plans 12 and 15 give
        // homeIds=12,15. The confirm dialog passes a single plan.
        val url = "${ApiConfig.baseUrl()}/ownerApp/video/water/delHomeModel/$deviceId?homeIds=$homeIds"
        // 显示加载中
        showBlockLoading()

        println("@@@        deleteHomePlan   url="+url)

        // 发起删除请求
        DeviceRepository.postEmpty(
            this,
            url,
            onSuccess = { response ->
                onDeletePlansResponse(plans, response)
            },
            onError = { errorMsg ->
                onDeleteFailed(errorMsg.orEmpty())
            }
        )

    }


    /**
     * 计划ID转为字符串（用于拼接homeIds）
     */
    private fun formatPlanId(plan: HomeModelPlan):CharSequence{
        return  "${plan.homeId}"
    }

    /**
     * 显示删除确认弹窗
     */
    private fun showDeleteConfirmDialog(plan: HomeModelPlan) {

        // 1. 创建Dialog并加载布局
        val dialog = Dialog(this, R.style.DialogBottomTheme)
        dialog.setContentView(R.layout.dialog_item_delete)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // 2. 设置Dialog窗口属性
        val window: Window? = dialog.window
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // 3. 绑定Dialog布局控件及点击事件
        dialog.findViewById<View>(R.id.btn_cancel_delete).setOnClickListener {
            dialog.dismiss()
        }

        // Deletion waits for dismissal plus 100 ms, as the save path does, and the dismiss
        // listener is set only here, so cancelling deletes nothing.
        dialog.findViewById<View>(R.id.btn_confirm_delete).setOnClickListener {
            // 在Dialog关闭后执行删除
            dialog.setOnDismissListener {
                // 使用根布局的post方法，确保在UI线程执行
                binding.root.postDelayed(
                    {
                        // 检查Activity是否正在结束
                        if (!this@VideoWaterJuJiaMoShiSettingActivity.isFinishing) {
                            deleteHomePlan(listOf(plan))//删除
                        }
                    },
                    100
                ) // 延迟100ms，确保弹窗完全关闭
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The list and the add-period row always share the same visibility.
     */
    private fun togglePlanSection(show: Boolean) {
        if (show) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.linearLayout.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.linearLayout.visibility = View.GONE
        }
    }
    
    /**
     * 解析居家模式计划列表数据
     */
    private fun parseHomeModelPlans(rows: JSONArray?): List<HomeModelPlan> {
        // A null array gives an empty list and null elements are skipped; missing fields take the
        // opt defaults of 0 or an empty string, so a row without homeId gets id 0.
        rows ?: return emptyList()
        val result = mutableListOf<HomeModelPlan>()
        
        for (i in 0 until rows.length()) {
            val rowObj = rows.optJSONObject(i)
            rowObj?.let {
                val plan = HomeModelPlan(
                    homeId = it.optLong("homeId"),
                    homeNum = it.optInt("homeNum"),
                    homeCycle = it.optString("homeCycle"),
                    homeSwitch = it.optInt("homeSwitch"),
                    homeStartTime = it.optString("homeStartTime"),
                    homeEndTime = it.optString("homeEndTime")
                )
                result.add(plan)
            }
        }
        
        return result
    }
    
    /**
     * 应用居家模式计划数据到UI
     */
    private fun applyHomeModelPlans(plans: List<HomeModelPlan>) {
        // Replaces the contents of the shared list in place rather than assigning a new list,
        // because the adapter holds this same list.
        planList.clear()
        planList.addAll(plans)
        adapter.notifyDataSetChanged()  // 通知适配器更新数据
    }
    
    /**
     * 保存单个居家模式计划到服务器
     * @param plan 要保存的计划对象
     * @param onSuccess 保存成功后的回调
     */
    private fun saveSingleHomePlan(plan: HomeModelPlan,onSuccess: () -> Unit = {}) {
        // Posts the four plan fields to setHomeModel; callers show the blocking loader first, and
        // the response and failure handlers hide it.
        if (deviceId <= 0) {
            return
        }

        // 构建请求参数（新增时homeId不传）
        val params = mutableMapOf<String, Any>(
            "homeCycle" to plan.homeCycle,
            "homeSwitch" to plan.homeSwitch,
            "homeStartTime" to plan.homeStartTime,
            "homeEndTime" to plan.homeEndTime
        )

        // 仅编辑模式携带homeId
        if (plan.homeId > 0) {
            // A homeId of 0, as plans made from the add row have, is left out; a positive id is
            // sent to identify the plan being edited.
            params["homeId"] = plan.homeId
        }

        val url="${ApiConfig.baseUrl()}/ownerApp/video/water/setHomeModel/$deviceId"

        DeviceRepository.postMap(this,url,params,{ response ->
            onSavePlanResponse(onSuccess, response)
        },{array -> onSaveFailed(array.orEmpty())})
    }

    private fun onSaveFailed(it: String) {
        hideBlockLoading()
        ToastHelper.show(StringUtils.format(R.string.loading_failed_please_try_again_format, it))
    }
    /**
     * 判断是否是跨天时间段（如20:00-07:00）
     */
    private fun isNextDayTimeRange(startTime: String, endTime: String): Boolean {
        // 将时间转换为分钟数（如"20:00"转为1200分钟，"07:00"转为420分钟）
        val startMinutes = parseTimeToMinutes(startTime) ?: return false
        // Any time that cannot be parsed gives false, and equal times do not count as crossing
        // midnight; for example, 20:00 to 07:00 compares 420 with 1200 and returns true.
        val endMinutes = parseTimeToMinutes(endTime) ?: return false

        // 结束时间的分钟数小于开始时间，即跨天
        return endMinutes < startMinutes
    }

    /**
     * 居家模式计划实体类
     */
    class HomeModelPlan(
        val homeId: Long = 0,
        var homeNum: Int = 0,
        val homeCycle: String = "",
        var homeSwitch: Int = 0,
        val homeStartTime: String = "20:00",
        val homeEndTime: String = "07:00"
    ) {
        /**
         * Value equality over all six fields, so two plans parsed from different responses are
         * equal when every field matches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HomeModelPlan) return false

            if (homeId != other.homeId) return false
            if (homeNum != other.homeNum) return false
            if (homeCycle != other.homeCycle) return false
            if (homeSwitch != other.homeSwitch) return false
            if (homeStartTime != other.homeStartTime) return false
            if (homeEndTime != other.homeEndTime) return false

            return true
        }

        /**
         * Combines the same fields in declaration order with a multiplier of 31; because homeNum
         * and homeSwitch are var, the hash changes when the item switch updates a plan in place.
         */
        override fun hashCode(): Int {
            var result = homeId.hashCode()
            result = 31 * result + homeNum
            result = 31 * result + homeCycle.hashCode()
            result = 31 * result + homeSwitch
            result = 31 * result + homeStartTime.hashCode()
            result = 31 * result + homeEndTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "HomeModelPlan(homeId=$homeId, homeNum=$homeNum, homeCycle=$homeCycle, homeSwitch=$homeSwitch, homeStartTime=$homeStartTime, homeEndTime=$homeEndTime)"
        }
    }


    /**
     * RecyclerView适配器类
     */
    inner class HomePlanAdapter(
        private val mValues: MutableList<HomeModelPlan>,
        private val onDeleteClick: (HomeModelPlan) -> Unit,
        private val onEditClick: (HomeModelPlan) -> Unit
    ) : RecyclerView.Adapter<HomePlanAdapter.ViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_jujiamoshi_setting, parent, false)
            return ViewHolder(view)
        }


        /**
         * Sets the title and cycle text, then re-attaches listeners that capture this position's
         * plan object, so callbacks on a recycled view act on the current item.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val plan = mValues[position]
            // 设置时间段标题（homeStartTime和homeEndTime之间用"-"连接，跨天则给次日加后缀）
            val startTime = plan.homeStartTime
            val endTime = plan.homeEndTime
            // 拼接标题（确保中间用"-"连接，视觉上如"8:00-10:00"或"20:00-次日07:00"）
            holder.titleText.text = buildHomePlanTitle(startTime, endTime)

            // 根据homeCycle动态填充周期文本
            val cycleText = when {
                // Unlike updateCycleDisplay, an empty cycle alone means no-repeat here.
                plan.homeCycle.isEmpty() -> StringUtils.getString(R.string.no_repeat)
                plan.homeCycle == "1,2,3,4,5,6,7" -> StringUtils.getString(R.string.everyday)
                else -> {
                    val weekMap = listOf(
                        StringUtils.getString(R.string.monday),
                        StringUtils.getString(R.string.tuesday),
                        StringUtils.getString(R.string.wednesday),
                        StringUtils.getString(R.string.thursday),
                        StringUtils.getString(R.string.friday),
                        StringUtils.getString(R.string.saturday),
                        StringUtils.getString(R.string.sunday)
                    )
                    // Day names are joined with no separator; for example, "2,4" puts Tuesday and
                    // Thursday back to back inside the repeat_target format.
                    val days = plan.homeCycle.split(",").mapNotNull { it.toIntOrNull()?.let { day -> weekMap.getOrNull(day - 1) }}.joinToString("")
                    StringUtils.format(R.string.repeat_target, days)
                }
            }
            holder.cycleText.text = cycleText

            // The old listener is removed first, because setting isChecked on a recycled view
            // would otherwise fire the previous item's listener and send a save.
            holder.switchBox.setOnCheckedChangeListener(null)
            // The box is checked when homeSwitch equals the enabled value 0; any other value shows
            // as off.
            holder.switchBox.isChecked = plan.homeSwitch == enabledHomeItemSwitchValue

            holder.switchBox.setOnCheckedChangeListener { _, isChecked ->
                // 根据isChecked(true=打开, false=关闭)直接推算新的开关值，避免中间变量
                val newSwitchValue = if (isChecked) enabledHomeItemSwitchValue else 1
                println("@@ isChecked="+isChecked+", newSwitchValue="+newSwitchValue)
                // The list item is changed in place before the request, so the row keeps the new
                // state; a save response that carries data then replaces the whole list.
                plan.homeSwitch = newSwitchValue
                    // 创建新对象用于保存，列表中的对象已同步更新开关值
                val newPlan = HomeModelPlan(
                    homeId = plan.homeId,
                    homeNum = plan.homeNum,
                    homeCycle = plan.homeCycle,
                    homeStartTime = plan.homeStartTime,
                    homeEndTime = plan.homeEndTime,
                    homeSwitch = newSwitchValue
                )
                    // 子项开关状态变化时保存该计划
                showBlockLoading()
                saveSingleHomePlan(newPlan)


            }
            holder.deleteButton.setOnClickListener {
                // The swipe reveal is closed before the confirmation opens, so the row is closed
                // whether or not the delete goes ahead.
                holder.swipeLayout.close(true)
                onDeleteClick(plan)
            } 

            // Edit is bound to the content_wrapper view inside the item, not to the item root.
            holder.itemView.findViewById<View>(R.id.content_wrapper).setOnClickListener {
                onEditClick(plan)
            }
        }

        override fun getItemCount(): Int = mValues.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The item layout's root must be a SwipeRevealLayout, or this cast throws when the
             * holder is created.
             */
            val swipeLayout: SwipeRevealLayout = itemView as SwipeRevealLayout
            val titleText: TextView = itemView.findViewById(R.id.tv_time_period)
            val cycleText: TextView = itemView.findViewById(R.id.tv_week_cycle)
            val switchBox:CheckBox = itemView.findViewById(R.id.switch_plan)
            val deleteButton: TextView = itemView.findViewById(R.id.btn_delete)

        }
    }

    
    /**
     * 构建首页计划标题
     */
    private fun buildHomePlanTitle(startTime: String, endTime: String): String {
        // For example, 20:00 and 07:00 give "20:00 - " followed by 07:00 in the next-day format,
        // while 08:00 and 10:00 give "08:00 - 10:00".
        val resolvedEndTime = if (isNextDayTimeRange(startTime, endTime)) {
            StringUtils.format(R.string.time_to_next_day_title_format, endTime)
        } else {
            endTime
        }
        return "$startTime - $resolvedEndTime"
    }
    

    
    /**
     * 处理保存计划的响应
     */
    private fun onSavePlanResponse(onSuccess: () -> Unit, it: String) {
        // The loader is hidden before parsing, so a malformed body still clears it. Code 200 with
        // a data array replaces the list; without one, the list stays as it is while the success
        // toast and onSuccess still run.
        try {
            hideBlockLoading()
            val jsonResponse = JSONObject(it)
            val code = jsonResponse.optInt("code")
            if (code == 200) {
                // 服务端返回最新的计划列表，更新本地数据
                val dataArray = jsonResponse.optJSONArray("data")
                if (dataArray != null) {
                    applyHomeModelPlans(parseHomeModelPlans(dataArray))
                }
                // 显示保存成功提示
                ToastHelper.show(StringUtils.getString(R.string.save_success))
                onSuccess()
            } else {
                // A stale-data reply reloads the list instead of showing the server message.
                if (!handleHomeModeRefreshResponse(jsonResponse)) {
                    // 保存失败，显示错误信息
                    val errorMsg = jsonResponse.optString("msg", StringUtils.getString(R.string.save_failed_please_try_again))
                    ToastHelper.show(errorMsg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show(StringUtils.getString(R.string.operation_failed_please_try_again))
        }
    }
    
    /**
     * 处理删除计划的响应
     * @param plansToDelete 要删除的计划列表
     * @param it 响应数据
     */
    private fun onDeletePlansResponse(plansToDelete: List<HomeModelPlan>, it: String) {
        hideBlockLoading()
        try {
            val jsonResponse = JSONObject(it)
            val code = jsonResponse.optInt("code")
            // On code 200 the reload request is sent and the matching homeIds are also removed
            // from planList at once; when the reload succeeds, the server's list replaces it.
            if (code == 200) {
                loadHomeModelList()
                // 删除成功：刷新列表、显示提示
                ToastHelper.show(StringUtils.getString(R.string.delete_success))
                plansToDelete.forEach { plan ->
                    // 从列表中移除计划
                    planList.removeIf { it.homeId == plan.homeId }
                }

                adapter.notifyDataSetChanged()  // 通知适配器更新数据
            } else {
                if (!handleHomeModeRefreshResponse(jsonResponse)) {
                    val errorMsg = jsonResponse.optString("msg", StringUtils.getString(R.string.delete_failed_please_try_again))
                    ToastHelper.show(errorMsg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show(StringUtils.getString(R.string.operation_failed_please_try_again))
        }
    }
    
    /**
     * Returns true only for code 500 with one exact message text; in that case it shows the text
     * and reloads, and callers then skip their own error toast.
     */
    private fun handleHomeModeRefreshResponse(jsonResponse: JSONObject): Boolean {
        val msg = jsonResponse.optString("msg")
        if (jsonResponse.optInt("code") == 500 && msg == "居家模式有更新,请刷新页面") {
            ToastHelper.show(msg)
            loadHomeModelList()
            return true
        }
        return false
    }
    
    /**
     * Both overrides only forward to the base class.
     */
    override fun showCommandError(message: String) {
        super.showCommandError(message)
    }

    override fun showCommandMessage(message: String) {
        super.showCommandMessage(message)
    }

    /**
     * Gives the presenter this activity as its CommandCallback and a repository built from a new
     * CommandSource and DefaultDeviceControl.
     */
    private fun createCommandPresenter(): DeviceCommandPresenter {
        return DeviceCommandPresenter(
            this,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )
    }

    /**
     * 更新居家模式总开关
     */
    private fun updateSetting(deviceId: Long, homeModeSwitch: Int, callback: (Boolean) -> Unit = {}) {
        // Posts deviceId and the switch value, passing the save_success text to the presenter; the
        // callback receives true or false so the switch listener can commit or roll back.
        val url = "${ApiConfig.baseUrl()}/ownerApp/video/water/updateSetting"
        val params = mapOf("deviceId" to deviceId, "homeModeSwitch" to homeModeSwitch)
        commandPresenter.postCommand(
            url,
            params,
            StringUtils.getString(R.string.save_success),
            onSuccess = { callback(true) },
            onFailed = { callback(false) }
        )
    }

    /**
     * 删除计划请求失败
     */
    private fun onDeleteFailed(errorMsg: String) {
        // Hides the loader shown by deleteHomePlan and shows the error text inside the retry
        // format.
        hideBlockLoading()
        ToastHelper.show(StringUtils.format(R.string.loading_failed_please_try_again_format, errorMsg))
    }

}

/*
 * Drives a camera settings screen: it reads a device id plus camera and timer switch states from
 * the launching Intent, shows them as two checkboxes, and, while the timer is on, lists timed
 * plans fetched from the server. Switch changes go through DeviceCommandPresenter.postCommand,
 * while listing, saving and deleting plans go through DeviceRepository with JSON replies accepted
 * only when "code" is 200. Plans are added or edited in a bottom dialog with hour and minute
 * wheels and a nested week-cycle dialog, and a successful save reloads the list. planList is
 * shared by reference with PlanAdapter, so it must be changed and then notified. Every
 * programmatic setChecked on the switches is bracketed by the isUpdating flags so that their
 * listeners do not send commands.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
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
import com.daltanor.feature.device.databinding.ActivityCameraWaterSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.utils.SpaceItemDecoration
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DimenResIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.StyleResourceIds
import unnamed.ToastHelper

/**
 * Implements CommandCallback so that it can be handed to DeviceCommandPresenter as its view in
 * createCommandPresenter.
 */
class CameraWaterSettingActivity : BaseCompatActivity(), CommandCallback {

    /**
     * Lazy, so the presenter is first built when a switch command is posted, long after the
     * activity exists and can serve as its callback.
     */
    private val commandPresenter: DeviceCommandPresenter by lazy { createCommandPresenter(this) }
    /**
     * Assigned in onCreate before anything else touches views; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCameraWaterSettingBinding
    /** 计划数据列表 */
    private val planList = mutableListOf<CameraTimerPlan>()
    /**
     * Built in onCreate over the same planList instance, so filling, clearing or pruning planList
     * followed by notifyDataSetChanged is how the visible list changes.
     */
    private lateinit var adapter: PlanAdapter
    /**
     * Stays 0 when the Intent has no "deviceId"; the list load and both switch handlers then
     * return without doing anything.
     */
    private var deviceId: Long = 0
    /** 摄像头开关：0=关，1=开  */
    private var cameraSwitch: Int = 0

    /** 摄像头定时开关：0=关，1=开  */
    private var timerSwitch: Int = 0

    /** 字段：正在更新摄像头开关  */
    private var isUpdatingCameraSwitch = false

    /** 字段：正在更新定时器开关  */
    private var isUpdatingTimerSwitch = false

    /**
     * Wires the presenter to a DeviceRepository3 made from a fresh CommandSource and
     * DefaultDeviceControl, with this activity as the callback view.
     */
    private fun createCommandPresenter(view: CameraWaterSettingActivity): DeviceCommandPresenter {
        return DeviceCommandPresenter(
            view,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )
    }

    /**
     * Order matters here: views and adapter first, then initial checkbox states, then listeners,
     * so that restoring state from the Intent does not post switch commands.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraWaterSettingBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // 接收Intent数据
        deviceId = getIntent().getLongExtra("deviceId", 0)
        // Missing extras default to 0, so both checkboxes start unchecked and the plan section
        // starts hidden.
        cameraSwitch = getIntent().getIntExtra("cameraSwitch", 0)
        timerSwitch = getIntent().getIntExtra("timerSwitch", 0)

        // 初始化RecyclerView
        this.adapter = PlanAdapter(planList,
                onDeleteClick = { plan: CameraTimerPlan ->
                    this.onDeletePlanClicked(
                        plan
                    )
                },
                onEditClick = { plan: CameraTimerPlan ->
                    this.onEditPlanClicked(
                        plan
                    )
                },
                onItemSaved = { this.onReloadPlans() })
        binding.recyclerView.setAdapter(adapter)
        // A vertical LinearLayoutManager is required here, since RecyclerView lays out nothing
        // without one.
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // 添加间距
        val spaceInPixels = getResources().getDimensionPixelSize(DimenResIds.space)
        // Adds a fixed gap between plan rows, sized in pixels from a dimension resource so it
        // scales with screen density.
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                spaceInPixels
            )
        )

        // 设置初始显示状态
        togglePlanSection(this.timerSwitch == 1)

        // 先设置更新标志，避免触发监听器
        isUpdatingCameraSwitch = true
        // The flag is set for the duration of setChecked, the same bracket used wherever the code
        // changes checkBox1 after its listener exists.
        binding.checkBox1.setChecked(cameraSwitch == 1) // 摄像头开关
        isUpdatingCameraSwitch = false
        // Same bracket for checkBox2, guarding onTimerSwitchChanged from a programmatic change.
        isUpdatingTimerSwitch = true
        binding.checkBox2.setChecked(timerSwitch == 1)
        isUpdatingTimerSwitch = false
        // 设置事件
        binding.relativeLayout1.setOnClickListener({ v: View? -> this.onBackClicked() })
        binding.button.setOnClickListener({ view: View? -> this.onCloseClicked() })

        // User toggles reach onCameraSwitchChanged, which ignores the event while
        // isUpdatingCameraSwitch is true.
        binding.checkBox1.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            this.onCameraSwitchChanged(
                isChecked
            )
        })

        binding.checkBox2.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            this.onTimerSwitchChanged(
                isChecked
            )
        })

        // The add row opens the plan dialog with no editing plan, so it starts with the new-plan
        // defaults.
        binding.linearLayout1.setOnClickListener({ v: View? -> this.showTimePickerDialog() })

        // 如果计划开关打开，加载计划列表
        if (timerSwitch == 1) {
            // With the timer off the list is never fetched and stays empty and hidden until the
            // switch is turned on.
            this.loadCameraTimerList()
        }
    }

    /**
     * 加载定时列表
     */
    private fun loadCameraTimerList() {
        // A missing or zero device id skips the request silently, without loading indicator or
        // message.
        if (this.deviceId <= 0) return
        // The device id is appended as a query parameter; the base comes from ApiConfig.baseUrl().
        val url: String = ApiConfig.baseUrl() + "/ownerApp/camera/cameraTimerList?deviceId=" + deviceId

        // The blocking loader is hidden again in onCameraTimerListLoaded (both paths) or in
        // onLoadPlansFailed.
        this.showBlockLoading()
        // Success passes the raw body to the parser; a null error text becomes "" before reaching
        // onLoadPlansFailed.
        DeviceRepository.getJson(
            this, url,
            { resp: String -> this.onCameraTimerListLoaded(resp) },
            { err: String? -> this.onLoadPlansFailed(err.orEmpty()) }
        )
    }

    /**
     * 处理定时列表返回
     */
    private fun onCameraTimerListLoaded(resp: String) {
        println("@@        resp" + resp)
        try {
            val json = JSONObject(resp)
            // Hidden before the code check, so a non-200 reply also clears the loader; in that
            // case the list is left as it was and no message is shown.
            this.hideBlockLoading()
            if (json.optInt("code") == 200) {
                // getJSONArray throws when "rows" is absent or not an array, which lands in the
                // catch and shows parseFailed.
                val rows: JSONArray = json.getJSONArray("rows")
                // Cleared before refilling so a reload replaces the rows instead of appending
                // duplicates.
                planList.clear()
                var i = 0
                val size: Int = rows.length()
                while (i < size) {
                    val obj: JSONObject = rows.getJSONObject(i)
                    // The server's "timerSwitch" field becomes the plan's cameraSwitch and
                    // deviceId comes from this activity; absent fields fall back to the optX
                    // defaults, 0 for numbers and "" for strings.
                    planList.add(
                        CameraTimerPlan(
                            switchId = obj.optLong("switchId"),
                            deviceId = this.deviceId,
                            cameraSwitch = obj.optInt("timerSwitch"),
                            startTimer = obj.optString("startTimer"),
                            endTimer = obj.optString("endTimer"),
                            cycle = obj.optString("cycle")
                        )
                    )
                    i++
                }
                // A full refresh, since the whole list content may have changed.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            this.hideBlockLoading()
            e.printStackTrace()
            // Any parsing failure, including malformed JSON, ends here after the loader is hidden.
            ToastHelper.show(StringUtils2.getString(StringRes2.parseFailed))
        }
    }

    /**
     * 加载计划列表失败
     */
    private fun onLoadPlansFailed(err: String) {
        // The error text is not shown; the user only sees the generic loadPlansFailed message.
        this.hideBlockLoading()
        ToastHelper.show(StringUtils2.getString(StringRes2.loadPlansFailed))
    }

    private fun onEditPlanClicked(plan: CameraTimerPlan) {
        // 弹出时间选择器，修改后提交保存
        this.showTimePickerDialog(plan)
    }

    private fun onDeletePlanClicked(plan: CameraTimerPlan) {
        this.showDeleteConfirmDialog(plan)
    }

    /**
     * Passed to PlanAdapter as onItemSaved; the adapter calls it after a row's checkbox save
     * succeeds, refreshing the list from the server.
     */
    private fun onReloadPlans() {
        // 保存成功后重新加载列表
        this.loadCameraTimerList()
    }

    /**
     * Working copy edited inside the plan dialog. cycle holds day numbers 1 to 7 separated by
     * commas, with 1 as Monday per updateCycleDisplay, and when isRepeat is false the confirm step
     * sends "" whatever cycle holds.
     */
    data class TimePeriod(
        var startTime: String = "20:00",
        var endTime: String = "07:00",
        var cycle: String = "", // "" 空字符串=仅一次
        var isRepeat: Boolean = false // false: 仅一次，true: 周期性
    )

    /**
     * The list and the add row are shown or hidden together, following the timer switch.
     */
    private fun togglePlanSection(show: Boolean) {
        binding.recyclerView.setVisibility(if (show) View.VISIBLE else View.GONE)
        binding.linearLayout1.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Mutates the same TimePeriod that showTimePickerDialog holds, which is how its confirm button
     * later sees the chosen cycle.
     */
    private fun onCycleClicked(period: TimePeriod, cycleView: TextView) {
        // 弹出周期选择弹窗
        showWeekCycleDialog(this, period) { result ->
            // 保存选中结果
            period.cycle = result.cycle
            // isRepeat must be copied along with cycle, because the display and the saved cycle
            // both branch on it first.
            period.isRepeat = result.isRepeat
            // 更新界面
            updateCycleDisplay(cycleView, period)
        }
    }

    /**
     * Branches are checked in order: isRepeat false shows only once whatever cycle holds; exactly
     * "1,2,3,4,5,6,7" shows every day; "" shows no cycle; anything else maps each number to a day
     * name. Example: "1,3,8" gives Monday and Wednesday, since 8 has no entry; "1, 2" gives only
     * Monday, because " 2" does not parse as an integer.
     */
    private fun updateCycleDisplay(tv: TextView, period: TimePeriod) {
        val displayText = if (!period.isRepeat) {
            StringUtils2.getString(StringRes2.onlyOnce) // 仅一次
        } else if (period.cycle == "1,2,3,4,5,6,7") {
            StringUtils2.getString(StringRes2.everyDay) // 每天
        } else if (period.cycle.length == 0) {
            StringUtils2.getString(StringRes2.noCycleSelected)
        } else {
            val weekDays = listOf(
                StringUtils2.getString(StringRes2.monday), // 周一
                StringUtils2.getString(StringRes2.tuesday), // 周二
                StringUtils2.getString(StringRes2.wednesday), // 周三
                StringUtils2.getString(StringRes2.thursday), // 周四
                StringUtils2.getString(StringRes2.friday), // 周五
                StringUtils2.getString(StringRes2.saturday), // 周六
                StringUtils2.getString(StringRes2.sunday) // 周日
            )
            val selectedDays = period.cycle.split(",")
                .mapNotNull { it.toIntOrNull()?.let { idx -> weekDays.getOrNull(idx - 1) } }
            // Names are joined with a full-width comma and put into the cycleFormat string.
            StringUtils2.formatString(StringRes2.cycleFormat, selectedDays.joinToString("，")) // 周期：xxx
        }
        tv.text = displayText
    }

    /**
     * 展示底部弹窗
     */
    private fun showTimePickerDialog(editingPlan: CameraTimerPlan? = null) {
        // Editing starts from the plan's values and treats a non-empty cycle as repeating; a new
        // plan starts at 20:00 to 07:00 every day.
        val cameraTimerPlan: TimePeriod = if (editingPlan != null) {
            // 编辑模式，初始化数据
            TimePeriod(
                startTime = editingPlan.startTimer,
                endTime = editingPlan.endTimer,
                cycle = editingPlan.cycle,
                isRepeat = editingPlan.cycle.isNotEmpty()
            )
        } else {
            // 新增模式，默认数据
            TimePeriod(
                startTime = "20:00",
                endTime = "07:00",
                cycle = "1,2,3,4,5,6,7", // 默认每天
                isRepeat = true
            )
        }

        // Inflated without a parent because the dialog supplies its own window as the container.
        val view = LayoutInflater.from(this).inflate(AppResourceIds.timePickerDialog, null)

        // 初始化 Dialog
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        // The window settings below make the dialog a full-width sheet pinned to the bottom edge
        // with no decor padding; the window may be null, so they are applied only when present.
        dialog.setContentView(view)
        val window = dialog.window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        // Back and outside taps close the dialog with no dismiss listener set, so nothing is
        // saved.
        dialog.setCanceledOnTouchOutside(true)

        // 获取所有UI引用
        val tvStartTime = view.findViewById<TextView>(ResourceIds2.startTimeText)
        val tvEndTime = view.findViewById<TextView>(ResourceIds2.endTimeText)
        val tvCycle = view.findViewById<TextView>(ResourceIds2.cycleText)

        val linearLayoutStartTime = view.findViewById<LinearLayout>(ResourceIds2.startTimeLayout)
        val linearLayoutEndTime = view.findViewById<LinearLayout>(ResourceIds2.endTimeLayout)
        val relativeLayoutCycle = view.findViewById<RelativeLayout>(ResourceIds2.cycleLayout)
        val wheelViewHour = view.findViewById<WheelView>(ResourceIds2.hourWheel)
        val wheelViewMinute = view.findViewById<WheelView>(ResourceIds2.minuteWheel)
        val btnConfirm = view.findViewById<Button>(ResourceIds2.confirmButton)
        val btnCancel = view.findViewById<Button>(ResourceIds2.pickerCancelButton)


        // 初始化时间显示
        tvStartTime.text = cameraTimerPlan.startTime
        tvEndTime.text = cameraTimerPlan.endTime
        // Goes through the same branch logic used after the cycle dialog, so the label matches
        // what will be saved.
        updateCycleDisplay(tvCycle, cameraTimerPlan)

        // 状态变量：当前选中的是开始时间还是结束时间
        var isStartSelected = true

        // --- 更新高亮样式 ---
        fun updateHighlight() {
            // updateHighlight reads the captured isStartSelected, so it must be called after each
            // change of that flag.
            val selectedColor = ContextCompat.getColor(this, ResourceIds.selectedTextColor)
            val normalColor = ContextCompat.getColor(this, ResourceIds.normalTextColor)
            // The selected side gets the selected color and the other side the normal color;
            // exactly one of the two is highlighted.
            val (startColor, endColor) = if (isStartSelected)
                Pair(selectedColor, normalColor)
            else
                Pair(normalColor, selectedColor)

            // 开始时间
            view.findViewById<TextView>(ResourceIds2.startTimeLabel).setTextColor(startColor)
            tvStartTime.setTextColor(startColor)
            // Only the selected side's indicator is visible; the other is GONE.
            view.findViewById<ImageView>(ResourceIds2.startTimeIndicator).visibility =
                if (isStartSelected) View.VISIBLE else View.GONE

            // 结束时间
            view.findViewById<TextView>(ResourceIds2.endTimeLabel).setTextColor(endColor)
            tvEndTime.setTextColor(endColor)
            view.findViewById<ImageView>(ResourceIds2.endTimeIndicator).visibility =
                if (!isStartSelected) View.VISIBLE else View.GONE
        }
        // 初始化高亮
        updateHighlight()

        // --- 时间切换 ---
        var currentHour = cameraTimerPlan.startTime.split(":").getOrNull(0)?.toIntOrNull() ?: 20
        // currentHour and currentMin hold the wheel state shared by both wheel listeners;
        // unparsable text falls back to 20 and 0, so "7:5" gives 7 and 5 while "abc" gives 20:00.
        var currentMin = cameraTimerPlan.startTime.split(":").getOrNull(1)?.toIntOrNull() ?: 0

        // Switching to the start field reloads the pair from its text and re-scrolls the wheels,
        // so a later wheel move does not mix in the end time's hour or minute.
        linearLayoutStartTime.setOnClickListener {
            isStartSelected = true
            updateHighlight()
            currentHour = tvStartTime.text.toString().split(":").getOrNull(0)?.toIntOrNull() ?: 20
            currentMin = tvStartTime.text.toString().split(":").getOrNull(1)?.toIntOrNull() ?: 0
            loadWheel(wheelViewHour, wheelViewMinute, tvStartTime.text.toString())
        }

        // Mirror of the start handler for the end field.
        linearLayoutEndTime.setOnClickListener {
            isStartSelected = false
            updateHighlight()
            currentHour = tvEndTime.text.toString().split(":").getOrNull(0)?.toIntOrNull() ?: 20
            currentMin = tvEndTime.text.toString().split(":").getOrNull(1)?.toIntOrNull() ?: 0
            loadWheel(wheelViewHour, wheelViewMinute, tvEndTime.text.toString())
        }

        // 初始化滚轮数据
        loadWheel(wheelViewHour, wheelViewMinute, tvStartTime.text.toString())

        // --- 滚轮回调 ---
        wheelViewHour.setOnSelectListener { selectedHour ->
            val hour = selectedHour.toInt() % 24
            // The selected item is a two-digit string from the 72-entry list, and % 24 keeps the
            // result within 0 to 23; with hour 9 and minute 5 the text becomes "09:05", written to
            // whichever field is selected.
            currentHour = hour
            val timeStr = "%02d:%02d".format(currentHour, currentMin)
            if (isStartSelected) tvStartTime.text = timeStr else tvEndTime.text = timeStr
        }

        wheelViewMinute.setOnSelectListener { selectedMin ->
            val min = selectedMin.toInt() % 60
            // Same flow for minutes with % 60, so "45" and minute-list copies both yield 0 to 59.
            currentMin = min
            val timeStr = "%02d:%02d".format(currentHour, currentMin)
            if (isStartSelected) tvStartTime.text = timeStr else tvEndTime.text = timeStr
        }

        // 周期点击，弹出周期选择弹窗
        relativeLayoutCycle.setOnClickListener {
            // The week dialog writes its result straight into cameraTimerPlan and refreshes
            // tvCycle.
            onCycleClicked(cameraTimerPlan, tvCycle)
        }

        // 取消按钮
        btnCancel.setOnClickListener {
            // Cancelling drops every edit made in this dialog; the plan list is untouched.
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // The plan is taken from the field texts at confirm time; an edit keeps its switchId,
            // a new plan uses 0, cameraSwitch is always 1, and cycle is "" for a one-off plan.
            val plan = CameraTimerPlan(
                switchId = editingPlan?.switchId ?: 0,
                deviceId = deviceId,
                cameraSwitch = 1,
                startTimer = tvStartTime.text.toString(),
                endTimer = tvEndTime.text.toString(),
                cycle = if (cameraTimerPlan.isRepeat) cameraTimerPlan.cycle else ""
            )
            // The dismiss listener is attached only here, so only confirm leads to a save. The 100
            // ms post lets the dialog close before the loader appears, and isFinishing skips the
            // save if the activity is already closing.
            dialog.setOnDismissListener { // 关闭后延迟 100ms 再弹加载 + 请求
                binding.root.postDelayed({
                    if (!isFinishing) {
                        showBlockLoading()
                        // saveCameraTimer shows its own loader; this callback runs only on a 200
                        // reply, hiding the loader and reloading the list.
                        saveCameraTimer(plan) {
                            hideBlockLoading()
                            loadCameraTimerList()
                        }
                    }
                }, 100)
            }
            dialog.dismiss()
        }

        // 显示弹窗
        dialog.show()
    }

    /**
     * Both wheels get three copies of their values so they can be scrolled in either direction;
     * parsing falls back to 20:00 like the dialog does.
     */
    private fun loadWheel(
        wheelHour: WheelView,
        wheelMinute: WheelView,
        currentTime: String
    ) {
        val timeParts = currentTime.split(":")
        val hour = timeParts.getOrNull(0)?.toIntOrNull() ?: 20
        val minute = timeParts.getOrNull(1)?.toIntOrNull() ?: 0

        // 小时数据，重复3次实现循环
        val hours = (0..23).map { "%02d".format(it) }
        // Three copies of 00 to 23 give 72 entries; index hour plus 24 lands in the middle copy.
        val hourData = hours + hours + hours

        // 分钟数据，重复3次实现循环
        val minutes = (0..59).map { "%02d".format(it) }
        // Three copies of 00 to 59 give 180 entries; index minute plus 60 lands in the middle
        // copy.
        val minuteData = minutes + minutes + minutes

        // 延迟设置数据和滚动位置
        wheelHour.post { setupHourWheel(wheelHour, hourData, hour) }
        // Data and scroll position are posted to each wheel's message queue, so they are applied
        // after the current call returns rather than inside it.
        wheelMinute.post { setupMinuteWheel(wheelMinute, minuteData, minute) }
    }

    private fun setupHourWheel(wheelHour: WheelView, hourData: List<String>, hour: Int) {
        wheelHour.setData(hourData)
        // 滚动到中间位置
        wheelHour.setScrollIndex(hour + 24)
    }

    private fun setupMinuteWheel(
        wheelMinute: WheelView,
        minuteData: List<String>,
        minute: Int
    ) {
        wheelMinute.setData(minuteData)
        // 滚动到中间位置
        wheelMinute.setScrollIndex(minute + 60)
    }


    /**
     * 周期选择弹窗
     *
     * @param onConfirm 返回选择后的 TimePeriod（包含 cycle+isRepeat+原有时间）
     */
    private fun showWeekCycleDialog(
        context: Context,
        current: TimePeriod,
        onConfirm: (TimePeriod) -> Unit
    ) {
        // Builds a bottom sheet like the time dialog and returns its result only through
        // onConfirm; closing it any other way changes nothing.
        val view =
            LayoutInflater.from(context).inflate(AppResourceIds.weekCycleDialog, null)
        val dialog = Dialog(context, StyleResourceIds.dialogTheme)
        dialog.setContentView(view)

        val window = dialog.window
        // Pinned to the bottom at full width, as in the time dialog, but the decor padding is left
        // as it is.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // 获取CheckBox
        val checkBoxes = listOf(
            view.findViewById<CheckBox>(ResourceIds2.mondayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.tuesdayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.wednesdayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.thursdayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.fridayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.saturdayCheckBox),
            view.findViewById<CheckBox>(ResourceIds2.sundayCheckBox)
        )
        // The once box is the exclusive alternative to the seven day boxes.
        val onceCheckBox = view.findViewById<CheckBox>(ResourceIds2.onceCheckBox)

        // CheckBox与day数字映射
        val checkBoxToDay = mapOf(
            checkBoxes[0] to "1",
            checkBoxes[1] to "2",
            checkBoxes[2] to "3",
            checkBoxes[3] to "4",
            checkBoxes[4] to "5",
            checkBoxes[5] to "6",
            checkBoxes[6] to "7"
        )

        // 回显状态
        if (!current.isRepeat) {
            // A one-off period shows only the once box, with every day cleared.
            onceCheckBox.isChecked = true
            checkBoxes.forEach { it.isChecked = false }
        } else {
            // For a repeating period the day boxes follow the cycle numbers; blank parts are
            // dropped, so "1,3," checks Monday and Wednesday.
            onceCheckBox.isChecked = false
            val selectedDays = current.cycle.split(",").filter { it.isNotBlank() }.toSet()
            checkBoxes.forEach { cb ->
                val day = checkBoxToDay[cb]
                cb.isChecked = day != null && selectedDays.contains(day)
            }
        }

        // "仅一次"逻辑
        var isChangingOnce = false
        // The two flags stop the mutual listeners from re-triggering each other: clearing days
        // from the once listener is not treated as a day change, and clearing once from a day
        // listener does not clear the days again.
        var isChangingWeek = false

        // Checking once clears all days; unchecking it leaves the days alone.
        onceCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChangingWeek && isChecked) {
                isChangingOnce = true
                checkBoxes.forEach { it.isChecked = false }
                isChangingOnce = false
            }
        }
        // Any day box change, checked or unchecked, turns the once box off if it was on.
        checkBoxes.forEach { cb ->
            cb.setOnCheckedChangeListener { _, isChecked ->
                if (!isChangingOnce && onceCheckBox.isChecked) {
                    isChangingWeek = true
                    onceCheckBox.isChecked = false
                    isChangingWeek = false
                }
            }
        }

        // 确定按钮
        val btnConfirm = view.findViewById<View>(ResourceIds2.weekConfirmButton)
        // Builds the cycle from checked boxes in Monday-to-Sunday order; checking Monday and
        // Wednesday appends "1,3," and the trailing comma is then trimmed to "1,3".
        btnConfirm.setOnClickListener {
            val isOnce = onceCheckBox.isChecked
            val selected = if (isOnce) "" else {
                val sb = StringBuilder()
                checkBoxes.forEachIndexed { idx, cb ->
                    if (cb.isChecked) sb.append("${idx + 1},")
                }
                // The guard on an empty builder keeps setLength from going negative when no day is
                // checked.
                if (sb.isNotEmpty() && sb.last() == ',') sb.setLength(sb.length - 1)
                sb.toString()
            }

            // 如果选择周期是"无"时，提示用户
            if (selected.isEmpty() && !isOnce) {
                // Neither once nor any day was chosen, so the dialog stays open and no result is
                // sent.
                ToastHelper.show(StringUtils2.getString(StringRes2.selectCycleHint)) //请选择有效周期
                return@setOnClickListener
            }

            // 返回时同时带回 isRepeat 状态
            val result = TimePeriod(
                startTime = current.startTime,
                endTime = current.endTime,
                cycle = selected,
                isRepeat = !isOnce
            )

            // 通过回调将结果返回给外部
            onConfirm(result)
            // Dismissed only after onConfirm has applied the result to the caller's period.
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 删除定时计划
     */
    private fun deleteCameraTimer(plan: CameraTimerPlan) {
        // The plan is identified only by switchId in the query string; the POST body is empty.
        val url: String =
            ApiConfig.baseUrl() + "/ownerApp/camera/delCameraTimer?switchId=" + plan.switchId

        // Unlike saving, no loading indicator is shown around the delete request.
        DeviceRepository.postMap(
            this, url, emptyMap<String, Any>(),
            { resp: String -> this.onDeleteCameraTimerResponse(plan, resp) },
            { err: String? -> this.showDeleteError(err.orEmpty()) }
        )
    }

    /**
     * 显示删除错误提示
     */
    private fun showDeleteError(err: String) {
        // Shows the transport error text inside the shared errorFormat string.
        ToastHelper.show(
            StringUtils2.formatString(
                StringRes2.errorFormat,
                err
            )
        )
    }

    /**
     * 处理删除响应
     */
    private fun onDeleteCameraTimerResponse(plan: CameraTimerPlan, resp: String) {
        try {
            val json = JSONObject(resp)
            // On success every local row with the same switchId is removed and the list refreshed,
            // without reloading from the server.
            if (json.optInt("code") == 200) {
                ToastHelper.show(StringUtils2.getString(StringRes2.deleteSuccess))
                // 从列表移除
                planList.removeIf { p: CameraTimerPlan -> p.switchId == plan.switchId }
                adapter.notifyDataSetChanged()
            } else {
                // Shows the server's "msg" when present, otherwise the default deleteFailed text.
                ToastHelper.show(json.optString("msg", StringUtils2.getString(StringRes2.deleteFailed)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A reply that is not valid JSON ends here with a generic requestError toast.
            ToastHelper.show(StringUtils2.getString(StringRes2.requestError))
        }
    }

    /**
     * 保存定时器
     */
    private fun saveCameraTimer(plan: CameraTimerPlan, onSuccess: () -> Unit) {
        // Used for new plans, edits and row checkbox toggles alike; the plan's cameraSwitch is
        // sent under "timerSwitch", and deviceId is taken from this activity rather than from the
        // plan.
        val url: String = ApiConfig.baseUrl() + "/ownerApp/camera/cameraTimer"
        val body = mapOf(
            "switchId" to plan.switchId,
            "deviceId" to deviceId,
            "timerSwitch" to plan.cameraSwitch,
            "startTimer" to plan.startTimer,
            "endTimer" to plan.endTimer,
            "cycle" to plan.cycle
        )
        println("@@@        saveCameraTimer     body=" + body)
        this.showBlockLoading()
        // The success reply is checked in onSaveCameraTimerResponse; a transport error goes to
        // onSaveCameraTimerFailed with "" for a null message.
        DeviceRepository.postMap(
            this, url, body,
            { resp: String -> this.onSaveCameraTimerResponse(onSuccess, resp) },
            { err: String? -> this.onSaveCameraTimerFailed(err.orEmpty()) }
        )
    }

    /**
     * 处理保存计划响应
     */
    private fun onSaveCameraTimerResponse(onSuccess: () -> Unit, resp: String) {
        try {
            val json = JSONObject(resp)
            println("@@@        saveCameraTimer     json=" + json)
            // The loader is hidden before the code check, so it clears on both success and
            // server-reported failure.
            this.hideBlockLoading()
            if (json.optInt("code") == 200) {
                ToastHelper.show(StringUtils2.getString(StringRes2.saveSuccess))
                // Runs only for a 200 reply; callers use it to reload the list.
                onSuccess()
            } else {
                // The server's "msg" text is preferred, with saveFailed as the fallback when it is
                // absent.
                ToastHelper.show(json.optString("msg", StringUtils2.getString(StringRes2.saveFailed)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.hideBlockLoading()
            ToastHelper.show(StringUtils2.getString(StringRes2.requestError))
        }
    }

    /**
     * 保存计划失败
     */
    private fun onSaveCameraTimerFailed(err: String) {
        // Hides the loader and shows the transport error inside errorFormat.
        this.hideBlockLoading()
        ToastHelper.show(StringUtils2.formatString(StringRes2.errorFormat, err))
    }

    /**
     * Deletion happens only through the confirm button; cancel, back and outside taps just close
     * the dialog.
     */
    private fun showDeleteConfirmDialog(plan: CameraTimerPlan) {
        val dialog =
            Dialog(this, StyleResourceIds.dialogTheme)
        // The layout is set by id, so its buttons are found through dialog.findViewById rather
        // than an inflated view.
        dialog.setContentView(AppResourceIds.deleteConfirmDialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        if (window != null) {
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        // 绑定取消按钮：直接关闭
        dialog.findViewById<View>(ResourceIds2.cancelButton).setOnClickListener({ v: View? -> dialog.dismiss() })

        // 绑定确定按钮：关闭后再发删除请求
        dialog.findViewById<View>(ResourceIds2.confirmButton)
            .setOnClickListener({ v: View? ->
                dialog.setOnDismissListener(DialogInterface.OnDismissListener { dlgIface: DialogInterface? ->
                    // 延迟 100ms 后再删除
                    binding.root.postDelayed(Runnable {
                        // Runs 100 ms after the dialog closes and skips the request if the
                        // activity is finishing.
                        if (!this.isFinishing()) {
                            deleteCameraTimer(plan)
                        }
                    }, 100)
                })
                dialog.dismiss()
            })

        // 展示弹窗
        dialog.show()
    }

    /**
     * Turning on sends 1 at once and unchecks on failure. Turning off first re-checks the box,
     * asks for confirmation, and unchecks only after the off command succeeds, so the box shows on
     * until the device confirms.
     */
    private fun onCameraSwitchChanged(isChecked: Boolean) {
        // 如果是程序内部更新状态，不触发回调
        if (isUpdatingCameraSwitch) return
        // With no device id the box keeps the user's new state and no command is sent.
        if (this.deviceId <= 0) return
        if (isChecked) {
            updateCameraSwitch(this.deviceId, 1) { success ->
                if (!success) {
                    // 命令失败，恢复状态且不触发回调
                    isUpdatingCameraSwitch = true
                    // Reverted under the flag so this correction does not re-enter
                    // onCameraSwitchChanged.
                    binding.checkBox1.setChecked(false)
                    isUpdatingCameraSwitch = false
                }
            }
        } else {
            // 弹窗样式：关闭摄像头确认
            // 先恢复 checkbox 状态
            isUpdatingCameraSwitch = true
            // The box goes back to checked before the dialog so that cancelling needs no further
            // change.
            binding.checkBox1.setChecked(true)
            isUpdatingCameraSwitch = false
            showCloseCameraDialog { ok: Boolean ->
                if (ok) {
                    // Reached only from the confirm button; cancel and dismissal by back or
                    // outside tap leave the box checked.
                    updateCameraSwitch(this.deviceId, 0) { success ->
                        if (success) {
                            // 命令成功，更新 checkbox 状态
                            isUpdatingCameraSwitch = true
                            // Unchecked under the flag so this does not start another confirm
                            // dialog.
                            binding.checkBox1.setChecked(false)
                            isUpdatingCameraSwitch = false
                        } else {
                            // 命令失败，恢复状态
                            isUpdatingCameraSwitch = true
                            // The box is already checked at this point; setting it again under the
                            // flag only reasserts the on state.
                            binding.checkBox1.setChecked(true)
                            isUpdatingCameraSwitch = false
                        }
                    }
                }
                // 如果取消，保持 checkbox 为 true，不触发回调
            }
        }
    }

    /**
     * onResult fires only from the two buttons; dismissing by back or an outside tap calls
     * nothing.
     */
    private fun showCloseCameraDialog(onResult: (Boolean) -> Unit) {
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        dialog.setContentView(AppResourceIds.closeCameraDialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        if (window != null) {
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        // false is reported before the dialog closes, so the caller's decision runs first.
        dialog.findViewById<View>(ResourceIds2.cancelButton).setOnClickListener({ v: View? ->
            onResult.invoke(false)
            dialog.dismiss()
        })

        dialog.findViewById<View>(ResourceIds2.confirmButton)
            .setOnClickListener({ v: View? ->
                onResult.invoke(true)
                dialog.dismiss()
            })

        dialog.show()
    }

    /**
     * 更新摄像头开关
     */
    private fun updateCameraSwitch(deviceId: Long, cameraSwitch: Int, callback: (Boolean) -> Unit) {
        // Sends deviceId and the requested camera state (1 on, 0 off) to the camera switch
        // endpoint.
        val url: String = ApiConfig.baseUrl() + "/ownerApp/camera/cameraSwitch"
        val body = mapOf(
            "deviceId" to deviceId,
            "cameraSwitch" to cameraSwitch
        )

        this.showBlockLoading()
        // The presenter posts the command and reports the outcome; errorMessage formats its error
        // text and both outcomes hide the loader before calling back.
        commandPresenter.postCommand(
            url, body,
            errorMessage = { message: String -> this.formatCameraSwitchMessage(message) },
            onSuccess = { this.onCameraCommandSucceeded(callback) },
            onFailed = { this.onCameraCommandFailed(callback) }
        )
    }

    /**
     * Wraps the presenter's error message in the shared errorFormat string.
     */
    private fun formatCameraSwitchMessage(message: String): String {
        return StringUtils2.formatString(StringRes2.errorFormat, message)
    }

    /**
     * 摄像头命令成功
     */
    private fun onCameraCommandSucceeded(callback: (Boolean) -> Unit) {
        // The loader is hidden before the callback so the callback can open other UI.
        this.hideBlockLoading()
        callback.invoke(true)
    }

    /**
     * 摄像头命令失败
     */
    private fun onCameraCommandFailed(callback: (Boolean) -> Unit) {
        this.hideBlockLoading()
        callback.invoke(false)
    }

    /**
     * The checkbox already shows the new state when this runs. On success the plan section follows
     * it and the list is loaded or cleared; on failure the box is set back under the flag.
     */
    private fun onTimerSwitchChanged(isChecked: Boolean) {
        // 如果是程序内部更新状态，不触发回调
        if (isUpdatingTimerSwitch) return
        if (this.deviceId <= 0) return

        this.showBlockLoading()
        updateTimerSwitch(this.deviceId, if (isChecked) 1 else 0) { success ->
            if (success) {
                // 命令成功，更新定时器开关状态
                this.togglePlanSection(isChecked)
                if (isChecked) {
                    // 加载定时器数据
                    this.loadCameraTimerList()
                } else {
                    // 清空列表
                    planList.clear()
                    // Turning the timer off empties the local list rather than asking the server.
                    this.adapter.notifyDataSetChanged()
                }
            } else {
                // 命令失败，恢复 checkbox 状态
                isUpdatingTimerSwitch = true
                // !isChecked restores the state from before the user's toggle.
                binding.checkBox2.setChecked(!isChecked)
                isUpdatingTimerSwitch = false
            }
        }
    }

    /**
     * 更新定时器开关
     */
    private fun updateTimerSwitch(deviceId: Long, timerSwitch: Int, callback: (Boolean) -> Unit) {
        // Sends only the timer state; the endpoint differs from the one used for the camera
        // switch.
        val url: String = ApiConfig.baseUrl() + "/ownerApp/camera/updateSetting"
        val body = mapOf(
            "deviceId" to deviceId,
            "timerSwitch" to timerSwitch
        )

        this.showBlockLoading()
        // Same presenter flow as the camera switch, with its own formatter and callbacks.
        commandPresenter.postCommand(
            url, body,
            errorMessage = { message: String -> this.formatTimerSwitchMessage(message) },
            onSuccess = { this.onTimerCommandSucceeded(callback) },
            onFailed = { this.onTimerCommandFailed(callback) }
        )
    }

    /**
     * Same errorFormat wrapping as for the camera switch.
     */
    private fun formatTimerSwitchMessage(message: String): String {
        return StringUtils2.formatString(StringRes2.errorFormat, message)
    }

    /**
     * 定时器命令成功
     */
    private fun onTimerCommandSucceeded(callback: (Boolean) -> Unit) {
        // The loader is hidden before the callback runs.
        this.hideBlockLoading()
        callback.invoke(true)
    }

    /**
     * 定时器命令失败
     */
    private fun onTimerCommandFailed(callback: (Boolean) -> Unit) {
        // The loader is hidden and false is reported so the caller can revert the checkbox.
        this.hideBlockLoading()
        callback.invoke(false)
    }

    private fun onBackClicked() {
        // Closes the screen without saving anything further.
        this.finish()
    }

    private fun onCloseClicked() {
        // Same effect as the back area.
        this.finish()
    }

    // 内部数据类
    data class CameraTimerPlan(
        /** 字段：计划ID  */
        var switchId: Long = 0,
        /** 字段：设备ID  */
        var deviceId: Long = 0,
        /** 字段：计划开关：0=关，1=开  */
        var cameraSwitch: Int = 1,
        /** 字段：开始时间  */
        var startTimer: String = "20:00",
        /** 字段：结束时间  */
        var endTimer: String = "07:00",
        /** 字段：周期 逗号分隔  */
        var cycle: String = ""
    )

    // RecyclerView适配器
    inner class PlanAdapter(
        private val plans: List<CameraTimerPlan>,
        private val onDeleteClick: (CameraTimerPlan) -> Unit,
        private val onEditClick: (CameraTimerPlan) -> Unit,
        private val onItemSaved: () -> Unit
    ) : RecyclerView.Adapter<PlanAdapter.VH>() {
        /**
         * Inflated with the parent for layout params but not attached, as RecyclerView attaches
         * rows itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.getContext())
                .inflate(AppResourceIds.cameraTimerPlanItem, parent, false)
            return VH(view)
        }

        /**
         * Derives the shown text from the plan each time a row is bound; nothing here is cached.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val plan: CameraTimerPlan = plans[position]
            // 格式时间显示
            var displayEnd = plan.endTimer
            try {
                val startArr: List<String> = plan.startTimer.split(":")
                val endArr: List<String> = plan.endTimer.split(":")
                // Only two-part times are compared; a non-numeric part throws inside toInt, which
                // the catch absorbs, leaving the end time shown as is.
                if (startArr.size == 2 && endArr.size == 2) {
                    val sh = startArr[0].toInt()
                    val sm = startArr[1].toInt()
                    val eh = endArr[0].toInt()
                    val em = endArr[1].toInt()
                    // 如果结束时间早于开始时间，使用跨天格式显示结束时间
                    if (eh < sh || (eh == sh && em < sm)) {
                        displayEnd = StringUtils2.formatString(
                            StringRes2.overnightEndFormat,
                            plan.endTimer
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            holder.timeText.setText(plan.startTimer + " - " + displayEnd)
            //显示周期
            val cycleText: TextView = holder.cycleText
            // Here an empty cycle means only once, since the row has no isRepeat field to check.
            val displayText = if (plan.cycle.length == 0) {
                StringUtils2.getString(StringRes2.onlyOnce) // 仅一次
            } else if (plan.cycle == "1,2,3,4,5,6,7") {
                StringUtils2.getString(StringRes2.everyDay) // 每天
            } else {
                val weekDays: List<String> = listOf(
                    StringUtils2.getString(StringRes2.monday), // 周一
                    StringUtils2.getString(StringRes2.tuesday), // 周二
                    StringUtils2.getString(StringRes2.wednesday), // 周三
                    StringUtils2.getString(StringRes2.thursday), // 周四
                    StringUtils2.getString(StringRes2.friday), // 周五
                    StringUtils2.getString(StringRes2.saturday), // 周六
                    StringUtils2.getString(StringRes2.sunday) // 周日
                )
                val selectedDays: MutableList<String> = ArrayList<String>()
                // Same mapping as updateCycleDisplay: numbers 1 to 7 name days in order, other
                // parts are dropped.
                for (s in plan.cycle.split(",")) {
                    val idx: Int? = s.toIntOrNull()
                    val name = if (idx != null) weekDays.getOrNull(idx - 1) else null
                    if (name != null) {
                        selectedDays.add(name)
                    }
                }
                StringUtils2.formatString(StringRes2.cycleFormat, selectedDays.joinToString("，"))
            }
            cycleText.setText(displayText)
            // The old listener is removed first so that setChecked on a recycled holder does not
            // save a plan.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.setChecked(plan.cameraSwitch == 1)
            // A toggle changes cameraSwitch on the plan object that planList also holds, saves it,
            // and on a 200 reply reloads the list through onItemSaved.
            holder.checkBox.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                plan.cameraSwitch = if (isChecked) 1 else 0
                saveCameraTimer(plan) { this.notifyItemSaved() }
            })
            holder.deleteButton.setOnClickListener({ v: View? ->
                holder.swipeLayout.y(true)
                // Opens the delete confirmation; the row leaves the list only after the server
                // confirms.
                this.onDeleteClick.invoke(plan)
            })
            // 设置编辑按钮点击事件
            holder.itemView.findViewById<View>(ResourceIds2.editButton)
                .setOnClickListener({ v: View? -> this.onEditClick.invoke(plan) })
        }

        /**
         * Reads the live shared list, so any change to planList must be followed by a notify call.
         */
        override fun getItemCount(): Int {
            return plans.size
        }

        /**
         * Forwards to the activity's onItemSaved callback, which reloads the list.
         */
        private fun notifyItemSaved() {
            onItemSaved()
        }

        /**
         * Looks up the row's views once per holder so binding does not search the layout again.
         */
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /** 字段：时间文本  */
            val timeText: TextView
            /** 字段：周期文本  */
            val cycleText: TextView
            /** 字段：复选框  */
            val checkBox: CheckBox
            /** 字段：滑动布局  */
            val swipeLayout: SwipeRevealLayout
            /** 字段：删除按钮  */
            val deleteButton: TextView

            init {
                timeText = itemView.findViewById<TextView>(ResourceIds2.planTimeText)
                cycleText = itemView.findViewById<TextView>(ResourceIds2.planCycleText)
                checkBox = itemView.findViewById<CheckBox>(ResourceIds2.planCheckBox)
                // The row's root view must be a SwipeRevealLayout, otherwise this cast throws
                // ClassCastException.
                swipeLayout = itemView as SwipeRevealLayout
                deleteButton = itemView.findViewById<TextView>(ResourceIds2.deleteText)
            }
        }
    }
}

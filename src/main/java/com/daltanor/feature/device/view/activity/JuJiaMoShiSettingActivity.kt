/*
 * Lets the user switch a device's home mode on or off and manage its list of timed plans. Each
 * plan has a start time, an end time, repeat days and its own on/off flag. Requests go through
 * DeviceRepository to endpoints under ApiConfig.baseUrl(). Loads, saves and deletes update
 * planList, which the adapter holds as the same list instance, and then notify the adapter. A
 * bottom-sheet time picker builds a plan, a nested week dialog sets its repeat days, and the plan
 * is saved only after the picker has closed. Two boolean flags mark checkbox changes made by the
 * code itself, so that listeners do not turn them into new server requests.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.daltanor.feature.device.utils.SpaceItemDecoration

import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * Expects the launching intent to carry deviceId as a Long and homeModeSwitch as an Int. With no
 * deviceId the id stays 0, and the list load and the plan save return without making a request.
 */
class JuJiaMoShiSettingActivity : BaseCompatActivity() {
    
    /**
     * Inflated in onCreate; every other method reads views through it, so none of them may run
     * before onCreate sets it.
     */
    lateinit var binding: ActivityJujiamoshiSettingBinding
    /**
     * Built over planList itself, so clear, addAll and removeIf on planList change what the
     * RecyclerView shows once the adapter is notified.
     */
    private lateinit var adapter: HomePlanAdapter
    /**
     * Stays 0 when the intent has no deviceId; loadHomeModelList and saveSingleHomePlan treat any
     * value of 0 or below as no device and return.
     */
    private var deviceId: Long = 0
    /**
     * Set true only around the row switch's own programmatic revert, so the row listener ignores
     * the change it makes itself.
     */
    private var isUpdatingPlanItemSwitch = false
    /**
     * Set true while the code itself sets the master checkbox, both at start-up and when reverting
     * a failed update, so the listener does not send updateSetting again.
     */
    private var isUpdatingSwitchFromServer = false
    /**
     * The single source of rows for the adapter. applyHomeModelPlans replaces it wholesale, and
     * the delete and row-switch callbacks edit it in place.
     */
    private val planList = mutableListOf<HomeModelPlan>()
    /**
     * The homeSwitch value given to plans created from the picker, so a new plan starts switched
     * on; edited plans keep their own value.
     */
    private val enabledHomeItemSwitchValue = 1
    /**
     * Master home-mode flag, where 1 means on. It defaults to 1 when the intent lacks the extra
     * and changes only after the server accepts an update.
     */
    private var homeModeSwitch: Int = 1
    
    // 定时计划数据类
    data class HomeModelPlan(
        val homeId: Long = 0,
        var homeNum: Int = 0,
        val homeCycle: String = "", // 重复周期,格式:1,2(周一,周二)
        var homeSwitch: Int = 0, // 0:关闭;1:开启
        val homeStartTime: String = "20:00", // 开始时间
        val homeEndTime: String = "07:00" // 结束时间
    )
    
    // 时间段数据类（用于对话框）
    data class TimePeriod(
        val startTime: String = "20:00",
        val endTime: String = "07:00",
        var cycle: String = "", // 不重复:空字符串; 每天:1,2,3,4,5,6,7; 自定义:1,2,3(选中的星期)
        var isRepeat: Boolean = false // 是否重复
    )
    
    /**
     * Order matters here. The adapter and RecyclerView are set up before the checkbox state is
     * applied. The listener is attached first but guarded during the initial setChecked, so the
     * starting state neither calls the server nor runs before the list exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJujiamoshiSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 获取参数
        deviceId = intent.getLongExtra("deviceId", 0)
        /**
         * Decides both the initial checkbox state and whether the plan list is fetched on entry.
         */
        homeModeSwitch = intent.getIntExtra("homeModeSwitch", 1)
        
        // 初始化列表
        adapter = HomePlanAdapter(planList,
            onDeleteClick = { plan -> 
                // 显示确认对话框
                showDeleteConfirmDialog(plan)
            },
            onEditClick = { plan -> 
                // 打开编辑对话框
                showTimePickerDialog(plan)
            }
        )
        binding.recyclerView.apply {
            // The this@ qualifier is needed because inside apply, a bare adapter would refer to
            // the RecyclerView's own property.
            adapter = this@JuJiaMoShiSettingActivity.adapter
            layoutManager = LinearLayoutManager(this@JuJiaMoShiSettingActivity)
            val spacing = resources.getDimensionPixelSize(R.dimen.dp_10)
            addItemDecoration(SpaceItemDecoration(spacing))
        }
        
        togglePlanSection(homeModeSwitch != 1)
        //添加定时计划
        binding.linearLayout.setOnClickListener {
            // With no argument the picker opens for a new plan, preset to 20:00 until 07:00 on
            // every day.
            showTimePickerDialog()
        }

        // 返回
        binding.imageView.setOnClickListener {
            finish()
        }
        
        // 设置总开关监听器（处理用户切换）
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingSwitchFromServer) return@setOnCheckedChangeListener
            // This overlay is cleared in updateSetting's callbacks and again at the top of the
            // callback below.
            showBlockLoading()
            // Maps the checkbox to the server's 0/1 value; for example, unchecking sends
            // homeModeSwitch 0.
            val newSwitch = if (isChecked) 1 else 0
            // 调用updateSetting接口更新开关状态
            updateSetting(deviceId, newSwitch) { success ->
                hideBlockLoading()
                // Local state changes only on server success; on failure homeModeSwitch keeps its
                // old value and the checkbox is flipped back.
                if (success) {
                    homeModeSwitch = newSwitch
                    // 根据开关状态显示/隐藏定时计划列表
                    togglePlanSection(isChecked)
                    togglePlanSection(isChecked)
                    // Turning off empties the list locally without asking the server. Turning on
                    // refetches, since the list was either cleared earlier or never loaded when
                    // the page opened with the switch off.
                    if (!isChecked) {
                        planList.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        // 如果开关打开，刷新定时模式列表
                        loadHomeModelList()
                    }
                } else {
                    // 更新失败，恢复开关状态
                    isUpdatingSwitchFromServer = true
                    // Flipped back with the guard flag set; otherwise this setChecked would fire
                    // the listener and send the opposite value to the server.
                    binding.checkBox.isChecked = !isChecked
                    isUpdatingSwitchFromServer = false
                }
            }
        }
        
        // 设置初始开关状态
        isUpdatingSwitchFromServer = true
        /**
         * Guarded like the revert above, so setting the initial state does not trigger
         * updateSetting.
         */
        binding.checkBox.isChecked = homeModeSwitch == 1
        isUpdatingSwitchFromServer = false
        
        // 根据初始开关状态显示/隐藏定时计划列表
        val isOn = homeModeSwitch == 1
        /**
         * Shows or hides the plan list and the add row to match the master switch.
         */
        togglePlanSection(isOn)
        
        // 每次进入页面时刷新定时模式列表
        if (isOn) {
            // The list is fetched only when home mode is on; when it is off the list stays empty
            // until the user turns the switch on.
            loadHomeModelList()
        }
        
        // 返回
        binding.button.setOnClickListener {
            finish()
        }
    }
    
    /**
     * Fetches the device's plans and replaces planList with them. It shows no overlay of its own,
     * and a network error only shows a toast, leaving the current list in place.
     */
    private fun loadHomeModelList() {
        // Clears any blocking overlay still up before the fetch starts; the fetch itself runs
        // without one.
        hideBlockLoading()
        if (deviceId <= 0) {
            return
        }
        // The device id is a path segment; for example, id 42 ends the URL with
        // /getHomeModelList/42.
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/getHomeModelList/$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    // Only code 200 replaces the list, using the plans under rows. Any other code
                    // leaves the list unchanged without a message, and a JSON parse error is only
                    // printed.
                    if (json.optInt("code") == 200) {
                        applyHomeModelPlans(parseHomeModelPlans(json.optJSONArray("rows")))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            { _ ->
                ToastHelper.show(StringUtils2.getString(R.string.load_fail))
            }
        )
    }

    /**
     * Replaces the whole list and redraws every row; the adapter sees the new items because it
     * wraps this same list.
     */
    private fun applyHomeModelPlans(plans: List<HomeModelPlan>) {
        planList.clear()
        planList.addAll(plans)
        adapter.notifyDataSetChanged()
    }

    /**
     * Turns the server array into plans, skipping entries that are not JSON objects; a null array
     * gives an empty list.
     */
    private fun parseHomeModelPlans(array: JSONArray?): List<HomeModelPlan> {
        if (array == null) {
            return emptyList()
        }
        return buildList {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i)
                if (item != null) {
                    // The opt getters fall back to 0 or an empty string for missing keys. A plan
                    // with no times therefore gets empty time strings rather than the data class
                    // defaults.
                    add(
                        HomeModelPlan(
                            item.optLong("homeId"),
                            item.optInt("homeNum"),
                            item.optString("homeCycle"),
                            item.optInt("homeSwitch"),
                            item.optString("homeStartTime"),
                            item.optString("homeEndTime")
                        )
                    )
                }
            }
        }
    }

    /**
     * Recognises one specific server reply: code 500 together with one exact message text. In that
     * case it shows the message, reloads the list and returns true, so the caller skips its own
     * failure toast. Any other reply returns false.
     */
    private fun handleHomeModeRefreshResponse(response: JSONObject): Boolean {
        val msg = response.optString("msg")
        val code = response.optInt("code", 0)
        // Both parts must match; a 500 with any other text is handled by the caller as an ordinary
        // failure.
        if (code == 500 && msg == "居家模式有更新,请刷新页面") {
            // 显示提示
            ToastHelper.show(msg)
            // 重新调用 /getHomeModelList/{deviceId} 接口刷新列表
            loadHomeModelList()
            return true
        }
        return false
    }

    // 结束时间早于开始时间时视为跨天
    private fun isNextDayTimeRange(startTime: String, endTime: String): Boolean {
        // For example, 20:00 to 07:00 gives 1200 and 420 minutes, and since 420 < 1200 the range
        // runs into the next day. Equal times do not count as next-day, and a time that fails to
        // parse makes the result false.
        val start = parseTimeToMinutes(startTime) ?: return false
        val end = parseTimeToMinutes(endTime) ?: return false
        return end < start
    }

    /**
     * Converts HH:mm to minutes since midnight; for example, 07:30 gives 450. It returns null for
     * anything that is not exactly two numeric parts within range.
     */
    private fun parseTimeToMinutes(time: String): Int? {
        val parts = time.split(":")
        // Text such as "7" splits into one part and "7:30:00" into three, and both are rejected
        // here.
        if (parts.size != 2) return null
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        // The range check rejects values such as 24:00 or 12:60.
        if (hour !in 0..23 || minute !in 0..59) return null
        return hour * 60 + minute
    }

    /**
     * Builds the row title; for example, 08:00 and 12:00 give "08:00 - 12:00". For 20:00 and
     * 07:00, the end time is first passed through the next_day_time_format string resource.
     */
    private fun buildHomePlanTitle(start: String, end: String): String {
        val safeEnd = if (isNextDayTimeRange(start, end)) {
            StringUtils2.getFormattedString(R.string.next_day_time_format, end)
        } else {
            end
        }
        return "$start - $safeEnd"
    }

    /**
     * Creates or updates one plan on the server. When the reply carries a data array, it replaces
     * the whole local list, and onSuccess runs only after a code-200 reply, once that replacement
     * is done. Callers show the overlay beforehand, and the response and error callbacks hide it.
     */
    private fun saveSingleHomePlan(plan: HomeModelPlan, onSuccess: () -> Unit = {}) {
        if (deviceId <= 0) {
            return
        }
        val requestBody = mutableMapOf<String, Any>(
            "homeCycle" to plan.homeCycle,
            "homeSwitch" to plan.homeSwitch,
            "homeStartTime" to plan.homeStartTime,
            "homeEndTime" to plan.homeEndTime
        )
        // homeId is sent only when it is positive, so a plan built with homeId 0 goes out without
        // that key.
        if (plan.homeId > 0) {
            requestBody["homeId"] = plan.homeId
        }
        println("@@@    saveSingleHomePlan     requestBody=$requestBody")
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/setHomeModel/$deviceId"
        DeviceRepository.postMap(
            this,
            url,
            requestBody,
            { response ->
                try {
                    hideBlockLoading()
                    val json = JSONObject(response)
                    if (json.optInt("code") == 200) {
                        val data = json.optJSONArray("data")
                        // A success reply without data leaves the local list as it is; the
                        // caller's onSuccess then edits it.
                        if (data != null) {
                            applyHomeModelPlans(parseHomeModelPlans(data))
                        }
                        ToastHelper.show(StringUtils2.getString(R.string.setting_success))
                        onSuccess()
                    } else if (!handleHomeModeRefreshResponse(json)) {
                        ToastHelper.show(json.optString("msg", StringUtils2.getString(R.string.save_fail)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.show(StringUtils2.getString(R.string.device_parse_error))
                }
            },
            { error ->
                hideBlockLoading()
                ToastHelper.show(StringUtils2.getFormattedString(R.string.device_operate_fail, error))
            }
        )
    }

    /**
     * Deletes the given plans in one request. On success it drops them from planList at once and
     * also reloads the list from the server; an empty list returns without a request.
     */
    private fun deleteHomePlan(plans: List<HomeModelPlan>) {
        if (plans.isEmpty()) {
            return
        }
        // The ids are joined into one query value; for example, plans 5 and 9 give homeIds=5,9.
        val homeIds = plans.joinToString(",") { it.homeId.toString() }
        val url = ApiConfig.baseUrl() +
            "/ownerApp/sendVideoFeederCommand/delHomeModel/$deviceId?homeIds=$homeIds"
        showBlockLoading()
        // Built by hand as an OkHttp DELETE, with the headers from
        // DeviceRepository.createRepository() copied on, then queued through
        // DeviceRepository.enqueueRequest.
        DeviceRepository.enqueueRequest(
            this,
            Request.Builder().url(url).delete()
                .apply { DeviceRepository.createRepository().getHeaders().forEach { (k, v) -> addHeader(k, v) } }.build(),
            { response ->
                hideBlockLoading()
                try {
                    val json = JSONObject(response)
                    if (json.optInt("code") == 200) {
                        // 删除成功后重新调用 getHomeModelList 刷新列表
                        loadHomeModelList()
                        ToastHelper.show(StringUtils2.getString(R.string.delete_success))
                        // The local removal redraws at once, while the reload started above
                        // replaces the list again when its reply arrives.
                        for (plan in plans) {
                            planList.removeIf { it.homeId == plan.homeId }
                        }
                        adapter.notifyDataSetChanged()
                    } else if (!handleHomeModeRefreshResponse(json)) {
                        ToastHelper.show(json.optString("msg", StringUtils2.getString(R.string.delete_fail)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.show(StringUtils2.getString(R.string.device_parse_error))
                }
            },
            { error ->
                hideBlockLoading()
                ToastHelper.show(StringUtils2.getFormattedString(R.string.device_operate_fail, error))
            }
        )
    }

    /**
     * Bottom-sheet editor for one plan: with a plan it edits that plan, without one it starts a
     * new plan. The start and end labels hold the chosen times, and two wheels edit whichever
     * label is active. Saving builds a HomeModelPlan and passes it to saveSingleHomePlan after the
     * dialog has closed.
     */
    private fun showTimePickerDialog(editingPlan: HomeModelPlan? = null) {
        // _timePeriod is the dialog's working copy of the repeat settings; the week dialog writes
        // its cycle and isRepeat, and the save reads them.
        val _timePeriod = if (editingPlan != null) {
            // An edited plan counts as repeating when its stored cycle is non-empty.
            TimePeriod(
                startTime = editingPlan.homeStartTime,
                endTime = editingPlan.homeEndTime,
                cycle = editingPlan.homeCycle,
                isRepeat = editingPlan.homeCycle.isNotEmpty()
            )
        } else {
            // A new plan defaults to 20:00 until 07:00, repeating on all seven days.
            TimePeriod(
                startTime = "20:00",
                endTime = "07:00",
                cycle = "1,2,3,4,5,6,7", // 每天
                isRepeat = true
            )
        }
        
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_time_period_picker, null)
        // Shown as a full-width sheet at the bottom edge with no window padding; tapping outside
        // or pressing back closes it without saving.
        val dialog = Dialog(this, R.style.BottomSheetDialogTheme).apply {
            setContentView(dialogView)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                decorView.setPadding(0, 0, 0, 0)
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        
        // 初始化视图
        val btnCancel = dialogView.findViewById<LinearLayout>(R.id.btn_cancel_time_picker)
        // Roles as set by the listeners below: btnCancel selects the start time, btnSave selects
        // the end time, btnDelete saves and btnTestVoice closes the dialog.
        val btnSave = dialogView.findViewById<LinearLayout>(R.id.btn_save_time_picker)
        val tvStartTime = dialogView.findViewById<TextView>(R.id.tv_start_time)
        val tvEndTime = dialogView.findViewById<TextView>(R.id.tv_end_time)
        val ivStartTimeSelected = dialogView.findViewById<ImageView>(R.id.iv_start_time_selected)
        val ivEndTimeSelected = dialogView.findViewById<ImageView>(R.id.iv_end_time_selected)
        val tvLongPress = dialogView.findViewById<TextView>(R.id.tv_long_press)
        val tvVoiceBroadcast = dialogView.findViewById<TextView>(R.id.tv_voice_broadcast)
        val rlCycleSelect = dialogView.findViewById<RelativeLayout>(R.id.rl_cycle_select)
        val tvCycleValue = dialogView.findViewById<TextView>(R.id.tv_cycle_value)
        val hourWheelView = dialogView.findViewById<WheelView>(R.id.wheel_view_hour)
        val minuteWheelView = dialogView.findViewById<WheelView>(R.id.wheel_view_minute)
        val btnDelete = dialogView.findViewById<Button>(R.id.btn_confirm)
        val btnTestVoice = dialogView.findViewById<Button>(R.id.btn_test_voice)
        
        // 设置初始时间
        tvStartTime.text = _timePeriod.startTime
        tvEndTime.text = _timePeriod.endTime
        // Shows the repeat summary for the working copy, which is the everyday string for a new
        // plan.
        updateCycleDisplay(tvCycleValue, _timePeriod)
        
        // 当前选择器中的小时和分钟
        var selectedHour = 20
        // These keep the wheel values between callbacks, so moving only the minute wheel keeps the
        // hour chosen earlier. Both are reset whenever a time is loaded into the wheels.
        var selectedMinute = 0
        // 时间段状态：true表示开始时间被选中（默认），false表示结束时间被选中
        var isStartTimeSelected = true
        
        // 更新高亮状态函数
        fun updateHighlight() {
            // Colours the active label pair and shows its check mark while hiding the other's; it
            // is called when the dialog opens and on every switch between start and end.
            val selectedColor = ContextCompat.getColor(this, R.color.time_picker_selected)
            val normalColor = ContextCompat.getColor(this, R.color.time_picker_normal)
            if (isStartTimeSelected) {
                tvLongPress.setTextColor(selectedColor)
                tvStartTime.setTextColor(selectedColor)
                ivStartTimeSelected.visibility = View.VISIBLE
                tvVoiceBroadcast.setTextColor(normalColor)
                tvEndTime.setTextColor(normalColor)
                ivEndTimeSelected.visibility = View.GONE
            } else {
                tvVoiceBroadcast.setTextColor(selectedColor)
                tvEndTime.setTextColor(selectedColor)
                ivEndTimeSelected.visibility = View.VISIBLE
                tvLongPress.setTextColor(normalColor)
                tvStartTime.setTextColor(normalColor)
                ivStartTimeSelected.visibility = View.GONE
            }
        }
        
        // 把时间载入选择器，数据重复三遍以便上下滚动
        fun loadTimeIntoWheel(time: String) {
            // The 20:00 defaults apply when the text lacks a colon or a part is not a number.
            var hour = 20
            var minute = 0
            if (time.contains(":")) {
                val parts = time.split(":")
                if (parts.size == 2) {
                    hour = parts[0].toIntOrNull() ?: 20
                    minute = parts[1].toIntOrNull() ?: 0
                }
            }
            selectedHour = hour
            selectedMinute = minute
            // Two-digit labels, so 7 becomes "07"; the wheel values are read back from these
            // strings.
            val hours = (0..23).map { String.format("%02d", it) }
            val minutes = (0..59).map { String.format("%02d", it) }
            // Each list is repeated three times, giving 72 hours and 180 minutes. The scroll index
            // points into the middle copy so the wheel can scroll both ways; for example, hour 20
            // goes to index 44 and minute 5 to index 65.
            val hourData = hours + hours + hours
            val minuteData = minutes + minutes + minutes
            // Data and index are set in a posted block, so they apply after the current call stack
            // finishes, which on first open includes dialog.show().
            hourWheelView.post {
                hourWheelView.setData(hourData)
                hourWheelView.setScrollIndex(hour + 24)
            }
            minuteWheelView.post {
                minuteWheelView.setData(minuteData)
                minuteWheelView.setScrollIndex(minute + 60)
            }
        }
        
        // 初始设置高亮状态
        updateHighlight()
        
        // 开始时间点击事件
        btnCancel.setOnClickListener {
            // Makes the start label active and reloads both wheels from its text.
            isStartTimeSelected = true
            updateHighlight()
            loadTimeIntoWheel(tvStartTime.text.toString())
        }
        
        // 结束时间点击事件
        btnSave.setOnClickListener {
            // Makes the end label active and reloads both wheels from its text.
            isStartTimeSelected = false
            updateHighlight()
            loadTimeIntoWheel(tvEndTime.text.toString())
        }
        
        // 默认显示开始时间
        loadTimeIntoWheel(tvStartTime.text.toString())
        
        // 时间选择监听器，更新当前选中的时间点
        hourWheelView.setOnSelectListener { selected ->
            selectedHour = selected.toInt() % 24
            // The modulo keeps the value within 0–23, and since the labels are already in range,
            // "21" from any copy gives 21. Only the active label is rewritten; for example, hour
            // 21 with minute 30 sets it to 21:30.
            val updatedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
            if (isStartTimeSelected) {
                tvStartTime.text = updatedTime
            } else {
                tvEndTime.text = updatedTime
            }
        }
        
        // Mirrors the hour wheel, combining the new minute with the last hour value.
        minuteWheelView.setOnSelectListener { selected ->
            selectedMinute = selected.toInt() % 60
            val updatedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
            if (isStartTimeSelected) {
                tvStartTime.text = updatedTime
            } else {
                tvEndTime.text = updatedTime
            }
        }
        
        // 重复选项点击事件
        rlCycleSelect.setOnClickListener {
            // Opens the week dialog on the working copy. Only its confirm callback changes the
            // copy and the summary; closing it any other way changes nothing.
            showWeekCycleDialog(this, _timePeriod) { selectedPeriod ->
                // 点击确定后更新数据类的显示
                _timePeriod.cycle = selectedPeriod.cycle
                _timePeriod.isRepeat = selectedPeriod.isRepeat
                updateCycleDisplay(tvCycleValue, _timePeriod)
            }
        }
        
        // 取消按钮点击事件
        btnTestVoice.setOnClickListener {
            // Closes without saving; no dismiss listener is set on this path, so nothing is sent.
            dialog.dismiss()
        }
        
        // 保存按钮点击事件：对话框关闭后再保存
        btnDelete.setOnClickListener {
            println("@@@         homeId=${editingPlan?.homeId}")
            // Built from the labels' text at the moment of saving. homeCycle is emptied when the
            // plan does not repeat, so a non-repeating plan is stored with no days.
            val plan = HomeModelPlan(
                homeId = editingPlan?.homeId ?: 0L,
                homeCycle = if (_timePeriod.isRepeat) _timePeriod.cycle else "",
                homeStartTime = tvStartTime.text.toString(),
                homeEndTime = tvEndTime.text.toString()
            )
            plan.homeNum = editingPlan?.homeNum ?: 0
            // Edited plans keep their number and switch state, while a new plan gets homeNum 0 and
            // is switched on.
            plan.homeSwitch = editingPlan?.homeSwitch ?: enabledHomeItemSwitchValue
            // The save is attached to the dismiss listener, so it runs only after the dialog has
            // closed. It runs 100 ms later and is dropped if the activity is already finishing.
            dialog.setOnDismissListener {
                binding.root.postDelayed({
                    if (!isFinishing) {
                        showBlockLoading()
                        // The overlay is shown here and cleared by saveSingleHomePlan's callbacks.
                        saveSingleHomePlan(plan)
                    }
                }, 100L)
            }
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    // 显示星期周期选择对话框
    private fun showWeekCycleDialog(context: Context, currentPeriod: TimePeriod, onConfirm: (TimePeriod) -> Unit) {
        // Week dialog for the repeat days. It starts from currentPeriod's cycle and keeps the
        // every-day box and the single days mutually exclusive. On save it passes a new TimePeriod
        // to onConfirm; currentPeriod itself is never changed here.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_week_cycle_picker, null)
        val dialog = Dialog(context, R.style.BottomSheetDialogTheme).apply {
            setContentView(dialogView)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                decorView.setPadding(0, 0, 0, 0)
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        
        // 初始化复选框
        val cbEveryday = dialogView.findViewById<CheckBox>(R.id.cb_everyday)
        val cbMonday = dialogView.findViewById<CheckBox>(R.id.cb_monday)
        val cbTuesday = dialogView.findViewById<CheckBox>(R.id.cb_tuesday)
        val cbWednesday = dialogView.findViewById<CheckBox>(R.id.cb_wednesday)
        val cbThursday = dialogView.findViewById<CheckBox>(R.id.cb_thursday)
        val cbFriday = dialogView.findViewById<CheckBox>(R.id.cb_friday)
        val cbSaturday = dialogView.findViewById<CheckBox>(R.id.cb_saturday)
        val cbSunday = dialogView.findViewById<CheckBox>(R.id.cb_sunday)
        
        // Monday through Sunday map to "1" through "7", the numbering used in every cycle string
        // in this class.
        val weekDayCheckBoxes = listOf(cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday)
        val weekDayValues = mapOf(
            cbMonday to "1", cbTuesday to "2", cbWednesday to "3", cbThursday to "4",
            cbFriday to "5", cbSaturday to "6", cbSunday to "7"
        )
        
        // 初始化时间段已设置的星期
        if (currentPeriod.isRepeat && currentPeriod.cycle == "1,2,3,4,5,6,7") {
            // Only the exact string "1,2,3,4,5,6,7" ticks the every-day box. The same days in
            // another order, such as "7,1,2,3,4,5,6", tick the seven single boxes instead.
            cbEveryday.isChecked = true
            weekDayCheckBoxes.forEach { it.isChecked = false }
        } else {
            cbEveryday.isChecked = false
            // Blank pieces are dropped, so a cycle with no numbers ticks no box.
            val selectedDays = currentPeriod.cycle.split(",")
                .filter { it.isNotBlank() }.toSet()
            weekDayCheckBoxes.forEach { checkBox ->
                val day = weekDayValues[checkBox]
                checkBox.isChecked = day != null && selectedDays.contains(day)
            }
        }
        
        // Both flags keep the two listeners below from feeding each other. Without
        // isClearingWeekDays, unticking the days after every day is checked would fire the day
        // listener. That listener would see every day still checked and untick it again.
        var isClearingWeekDays = false
        var isUpdatingEveryday = false
        // 每天复选框监听器：选中时清空星期
        cbEveryday.setOnCheckedChangeListener { _, isChecked ->
            if (!isUpdatingEveryday && isChecked) {
                isClearingWeekDays = true
                weekDayCheckBoxes.forEach { it.isChecked = false }
                isClearingWeekDays = false
            }
        }
        
        // 星期复选框监听器：改动时取消每天
        weekDayCheckBoxes.forEach { checkBox ->
            checkBox.setOnCheckedChangeListener { _, _ ->
                if (!isClearingWeekDays && cbEveryday.isChecked) {
                    // This is a programmatic untick of every day, and the flag makes the every-day
                    // listener skip it.
                    isUpdatingEveryday = true
                    cbEveryday.isChecked = false
                    isUpdatingEveryday = false
                }
            }
        }
        
        // 完成按钮点击事件
        dialogView.findViewById<View>(R.id.btn_save_week_cycle).setOnClickListener {
            // Builds the cycle in Monday-to-Sunday order whatever order the boxes were ticked in;
            // for example, Monday and Wednesday give "1,3".
            val everydayChecked = cbEveryday.isChecked
            val builder = StringBuilder()
            
            if (!everydayChecked) {
                if (cbMonday.isChecked) builder.append("1,")
                if (cbTuesday.isChecked) builder.append("2,")
                if (cbWednesday.isChecked) builder.append("3,")
                if (cbThursday.isChecked) builder.append("4,")
                if (cbFriday.isChecked) builder.append("5,")
                if (cbSaturday.isChecked) builder.append("6,")
                // Sunday appends no comma; otherwise the trailing comma is trimmed, so Saturday
                // alone gives "6," and then "6".
                if (cbSunday.isChecked) builder.append("7")
                if (builder.isNotEmpty() && builder.last() == ',') {
                    builder.setLength(builder.length - 1)
                }
            }
            
            val cycle = if (everydayChecked) "1,2,3,4,5,6,7" else builder.toString()
            // With no day and no every-day box ticked, the dialog stays open after the toast, so
            // onConfirm always receives a non-empty cycle.
            if (cycle.isEmpty() && !everydayChecked) {
                ToastHelper.show(StringUtils2.getString(R.string.select_at_least_one_day))
                return@setOnClickListener
            }
            
            // When "every day" is checked, the result is the full cycle 1–7 with isRepeat true,
            // which is saved as a plan that repeats daily.
            onConfirm(TimePeriod(currentPeriod.startTime, currentPeriod.endTime, cycle, cycle.isNotEmpty()))
            dialog.dismiss()
        }
        
        dialog.show()
    }

    /**
     * Hides the plan list and the add row together, using GONE so they take no space.
     */
    private fun togglePlanSection(shouldShow: Boolean) {
        binding.recyclerView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.linearLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    
    // 更新定时计划显示
    private fun updateCycleDisplay(cycleView: TextView, timePeriod: TimePeriod) {
        // The order of the cases matters. A non-repeating period shows repeat_none whatever its
        // cycle, and never_repeat is reached only for a repeating period with an empty cycle.
        // Otherwise, for example, "1,3" maps each number to its weekday string, formats it with
        // week_day_format and joins the results with 、.
        val cycleText = when {
            !timePeriod.isRepeat -> StringUtils2.getString(R.string.repeat_none)
            timePeriod.cycle == "1,2,3,4,5,6,7" -> StringUtils2.getString(R.string.everyday)
            timePeriod.cycle.isEmpty() -> StringUtils2.getString(R.string.never_repeat)
            else -> {
                val weekDays = listOf(
                    StringUtils2.getString(R.string.monday), StringUtils2.getString(R.string.tuesday),
                    StringUtils2.getString(R.string.wednesday), StringUtils2.getString(R.string.thursday),
                    StringUtils2.getString(R.string.friday), StringUtils2.getString(R.string.saturday),
                    StringUtils2.getString(R.string.sunday)
                )
                // Non-numbers and numbers outside 1–7 are skipped by toIntOrNull and getOrNull, so
                // "0,8" gives no day names.
                val selectedDays = timePeriod.cycle.split(",")
                    .mapNotNull { it.toIntOrNull()?.let { day -> weekDays.getOrNull(day - 1) } }
                selectedDays.joinToString("、") { StringUtils2.getFormattedString(R.string.week_day_format, it) }
            }
        }
        cycleView.text = cycleText
    }
    
    // 删除确认对话框
    private fun showDeleteConfirmDialog(plan: HomeModelPlan) {
        // Confirmation sheet for deleting one plan; the delete request is made only if the user
        // confirms.
        val dialog = Dialog(this, R.style.BottomSheetDialogTheme).apply {
            setContentView(R.layout.dialog_delete_confirm)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        // 取消按钮
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
        
        // 确认按钮：对话框关闭后再删除
        dialog.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // As with saving, the delete is scheduled from the dismiss listener. It runs 100 ms
            // after the dialog closes and is skipped if the activity is finishing.
            dialog.setOnDismissListener {
                binding.root.postDelayed({
                    if (!isFinishing) {
                        deleteHomePlan(listOf(plan))
                    }
                }, 100L)
            }
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    // updateSetting接口，更新开关状态
    private fun updateSetting(deviceId: Long, homeModeSwitch: Int, callback: (Boolean) -> Unit = {}) {
        // Sends the device id in the body rather than the path. callback receives true only for a
        // code-200 reply; parse and network errors both give false, each after its own toast.
        val url = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/updateSetting"
        val requestBody = mapOf<String, Any>(
            "deviceId" to deviceId,
            "homeModeSwitch" to homeModeSwitch
        )
        showBlockLoading()
        DeviceRepository.postMap(
            this,
            url,
            requestBody,
            { response ->
                hideBlockLoading()
                try {
                    val json = JSONObject(response)
                    val success = json.optInt("code") == 200
                    // optString's fallback applies only when msg is absent, so setting_fail is
                    // shown for a failure reply that has no msg.
                    val message = json.optString("msg", StringUtils2.getString(R.string.setting_fail))
                    if (success) {
                        ToastHelper.show(StringUtils2.getString(R.string.setting_success))
                    } else {
                        ToastHelper.show(message)
                    }
                    callback(success)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.show(StringUtils2.getString(R.string.operate_exception))
                    callback(false)
                }
            },
            { error ->
                hideBlockLoading()
                ToastHelper.show(StringUtils2.getFormattedString(R.string.device_operate_fail, error))
                callback(false)
            }
        )
    }
    
    
    // 计划项适配器
    inner class HomePlanAdapter(
        private val plans: List<HomeModelPlan>,
        private val onDeleteClick: (HomeModelPlan) -> Unit,
        private val onEditClick: (HomeModelPlan) -> Unit
    ) : RecyclerView.Adapter<HomePlanAdapter.ViewHolder>() {
        
        /**
         * Inflates with attachToRoot false, because the RecyclerView adds the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_plan, parent, false)
            return ViewHolder(view)
        }
        
        /**
         * Binds one plan: title, repeat summary, row switch, delete and tap-to-edit. The listeners
         * capture this position's plan object, so they are reset on every bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val plan = plans[position]
            
            // 时间显示
            holder.tvPlanTime.text = buildHomePlanTitle(plan.homeStartTime, plan.homeEndTime)
            
            // 周期显示
            val cycleText = when {
                // Unlike updateCycleDisplay, an empty stored cycle shows repeat_none here, and the
                // cycle must equal "1,2,3,4,5,6,7" exactly to show everyday.
                plan.homeCycle.isEmpty() -> StringUtils2.getString(R.string.repeat_none)
                plan.homeCycle == "1,2,3,4,5,6,7" -> StringUtils2.getString(R.string.everyday)
                else -> {
                    val weekDays = listOf(
                        StringUtils2.getString(R.string.monday),
                        StringUtils2.getString(R.string.tuesday),
                        StringUtils2.getString(R.string.wednesday),
                        StringUtils2.getString(R.string.thursday),
                        StringUtils2.getString(R.string.friday),
                        StringUtils2.getString(R.string.saturday),
                        StringUtils2.getString(R.string.sunday)
                    )
                    val selectedDays = plan.homeCycle.split(",")
                        .mapNotNull { dayStr ->
                            dayStr.toIntOrNull()?.let { weekDays.getOrNull(it - 1) }
                        }
                    selectedDays.joinToString("、") { StringUtils2.getFormattedString(R.string.week_day_format, it) }
                }
            }
            holder.tvPlanCycle.text = cycleText
            
            // 开关显示（根据plan.homeSwitch设置）
            val isOn = plan.homeSwitch == 1
            // 设置初始状态，避免触发监听
            holder.switchButton.setOnCheckedChangeListener(null)
            // The old listener is removed just before, because a recycled holder still carries the
            // previous row's listener. Setting isChecked with it attached would send a save for
            // that other plan.
            holder.switchButton.isChecked = isOn
            
            // 开关点击事件：先恢复原状态，保存成功后再更新
            holder.switchButton.setOnCheckedChangeListener { _, isChecked ->
                if (isUpdatingPlanItemSwitch) return@setOnCheckedChangeListener
                val newSwitchValue = if (isChecked) 1 else 0
                println("@@ isChecked=$isChecked, newSwitchValue=$newSwitchValue")
                isUpdatingPlanItemSwitch = true
                // The box is put back to its old state at once, under the guard flag, so it keeps
                // showing the server state until the save succeeds.
                holder.switchButton.isChecked = !isChecked
                isUpdatingPlanItemSwitch = false
                // A copy carrying only the new switch value is saved, and the bound plan is not
                // changed until the save succeeds.
                val updatedPlan = HomeModelPlan(
                    plan.homeId, plan.homeNum, plan.homeCycle, newSwitchValue,
                    plan.homeStartTime, plan.homeEndTime
                )
                showBlockLoading()
                saveSingleHomePlan(updatedPlan) {
                    // Looked up by homeId because the save's reply may already have replaced the
                    // list with new objects. For example, plan 9 found at index 2 gets the new
                    // value and only row 2 redraws. If it is not found, the captured plan is
                    // changed and all rows redraw.
                    val index = plans.indexOfFirst { it.homeId == updatedPlan.homeId }
                    if (index != -1) {
                        plans[index].homeSwitch = newSwitchValue
                        notifyItemChanged(index)
                    } else {
                        plan.homeSwitch = newSwitchValue
                        notifyDataSetChanged()
                    }
                }
            }

            // 删除按钮
            holder.ivDelete.setOnClickListener {
                holder.swipeLayout.y(true)
                // Opens the confirm sheet; the row leaves the list only after the server delete
                // succeeds.
                onDeleteClick(plan)
            }

            // 编辑
            holder.itemView.findViewById<View>(R.id.rl_info_content).setOnClickListener {
                // Tapping the item's info area opens the picker filled from this plan.
                onEditClick(plan)
            }
        }
        
        override fun getItemCount(): Int = plans.size
        
        /**
         * Finds each row view once when the holder is created, so each bind reuses them.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            
            val tvPlanTime: TextView = itemView.findViewById(R.id.tv_plan_time)
            val tvPlanCycle: TextView = itemView.findViewById(R.id.tv_plan_cycle)
            val switchButton: CheckBox = itemView.findViewById(R.id.switch_button)
            val ivDelete: TextView = itemView.findViewById(R.id.iv_delete)
            /**
             * The item layout's root must be a SwipeRevealLayout; otherwise this cast throws when
             * the holder is created.
             */
            val swipeLayout: SwipeRevealLayout = itemView as SwipeRevealLayout

        }
    }
}

/*
 * Runs a device's camera settings screen: a camera master switch, a timer switch, and a list of
 * timed plans, each with a start time, an end time and a weekday cycle. onCreate reads the device
 * id and both switch states from the intent extras. The two switches send their changes through
 * the command presenter. The plan list is fetched, saved and deleted through repository JSON
 * calls, and a response counts as success only when its code field is 200. The activity and
 * PlanAdapter share planList, so every reload or delete changes that list in place and then
 * notifies the adapter. Times and weekdays are edited in bottom dialogs that build a plan, pass it
 * to saveCameraTimer and reload the list afterwards.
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
import com.daltanor.feature.device.databinding.ActivityCameraSettingBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.utils.SpaceItemDecoration
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CommandCallback
import unnamed.CommandMessages
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.DeviceRepository3
import unnamed.DimenResourceIds
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.StyleResourceIds
import unnamed.ToastHelper

/**
 * Implements CommandCallback so the presenter can report command results through showCommandError
 * and showCommandMessage. The nested CameraTimerPlan is one row as held in planList and as sent to
 * the save endpoint. Its cameraSwitch holds the row's timerSwitch value, and its cycle is a
 * comma-separated list of weekday numbers 1 to 7, where an empty string means a one-time plan.
 */
class CameraSettingActivity : BaseCompatActivity(), CommandCallback {

    // -------------------- 数据 --------------------

    data class CameraTimerPlan(
        var switchId: Long = 0,
        var deviceId: Long = 0,
        var cameraSwitch: Int = 1,
        var startTimer: String = "20:00",
        var endTimer: String = "07:00",
        var cycle: String = ""
    )

    /**
     * Working state of the time picker dialog. When isRepeat is false, saving sends an empty cycle
     * whatever cycle holds. The weekday dialog reads one instance and its result is copied back
     * into the picker's instance.
     */
    data class TimePeriod(
        var startTime: String = "20:00",
        var endTime: String = "07:00",
        var cycle: String = "",
        var isRepeat: Boolean = false
    )

    // -------------------- View Binding --------------------

    lateinit var binding: ActivityCameraSettingBinding
    /**
     * Taken from the intent, and 0 when the extra is missing. Both switch listeners and
     * loadCameraTimerList do nothing unless it is positive.
     */
    private var deviceId: Long = 0L
    /**
     * 1 means on and any other value reads as off. Both fields are read only in onCreate, to set
     * the first checkbox state and whether the plan section is visible.
     */
    private var cameraSwitch: Int = 0
    private var timerSwitch: Int = 0
    /**
     * Lazy, so the presenter and its repository are built on the first switch command, after the
     * activity exists.
     */
    private val commandPresenter by lazy {
        DeviceCommandPresenter(
            this,
            DeviceRepository3(CommandSource(), DefaultDeviceControl())
        )
    }

    // -------------------- RecyclerView 适配器 --------------------

    private val planList = ArrayList<CameraTimerPlan>()
    /**
     * Assigned in onCreate before any listener or callback can reach it.
     */
    private lateinit var adapter: PlanAdapter
    /**
     * The two flags are set to true around programmatic isChecked writes. The matching change
     * listener then returns early and sends no request and opens no dialog.
     */
    private var isUpdatingCameraSwitch = false
    private var isUpdatingTimerSwitch = false

    // -------------------- 生命周期 --------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra falls back to 0, which turns the switch listeners and the list load into
        // no-ops.
        deviceId = intent.getLongExtra("deviceId", 0L)
        cameraSwitch = intent.getIntExtra("cameraSwitch", 0)
        timerSwitch = intent.getIntExtra("timerSwitch", 0)

        // Delete opens a confirm dialog, tapping a row opens the picker filled from that plan, and
        // a saved enable toggle on a row reloads the whole list.
        adapter = PlanAdapter(planList,
            onDeleteClick = { showDeleteConfirmDialog(it) },
            onEditClick = { showTimePickerDialog(it) },
            onItemSaved = { loadCameraTimerList() }
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(resources.getDimensionPixelSize(DimenResourceIds.planItemSpacing))
        )

        // The plan list and the add row are shown only while the timer switch is on.
        togglePlanSection(timerSwitch == 1)
        // These writes happen before the change listeners are attached below, so setting the first
        // state sends nothing either way.
        isUpdatingCameraSwitch = true
        binding.checkBox1.isChecked = cameraSwitch == 1
        isUpdatingCameraSwitch = false
        isUpdatingTimerSwitch = true
        binding.checkBox2.isChecked = timerSwitch == 1
        isUpdatingTimerSwitch = false

        binding.relativeLayout1.setOnClickListener { finish() }
        binding.button.setOnClickListener { finish() }

        // ------------------- 开关监听 -------------------

        binding.checkBox1.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingCameraSwitch) return@setOnCheckedChangeListener
            // Only a positive id is acted on. With id 0 the box changes locally and no request is
            // made.
            deviceId.takeIf { it > 0 }?.let { id ->
                if (isChecked) {
                    // Turning the camera on is sent at once. If it fails, the box is set back to
                    // unchecked under the guard flag.
                    updateCameraSwitch(id, 1) { ok ->
                        if (!ok) {
                            isUpdatingCameraSwitch = true
                            binding.checkBox1.isChecked = false
                            isUpdatingCameraSwitch = false
                        }
                    }
                } else {
                    // 先恢复勾选
                    isUpdatingCameraSwitch = true
                    binding.checkBox1.isChecked = true
                    isUpdatingCameraSwitch = false
                    // Turning the camera off needs confirmation, so the box stays checked until
                    // the server accepts. Cancel, back or an outside touch leave it checked.
                    showCloseCameraDialog { confirmed ->
                        if (confirmed) {
                            updateCameraSwitch(deviceId, 0) { ok ->
                                isUpdatingCameraSwitch = true
                                // Success leaves the box unchecked (!true), and failure checks it
                                // again (!false).
                                binding.checkBox1.isChecked = !ok
                                isUpdatingCameraSwitch = false
                            }
                        }
                    }
                }
            }
        }

        // The timer switch is applied without asking. On a positive id, a loading indicator covers
        // the request.
        binding.checkBox2.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingTimerSwitch) return@setOnCheckedChangeListener
            if (deviceId <= 0L) return@setOnCheckedChangeListener
            showBlockLoading()
            updateTimerSwitch(deviceId, if (isChecked) 1 else 0) { ok ->
                if (ok) {
                    // On success, turning the timer on shows the section and fetches the list.
                    // Turning it off hides the section and clears the local rows so stale plans
                    // aren't kept.
                    togglePlanSection(isChecked)
                    if (isChecked) loadCameraTimerList() else {
                        planList.clear(); adapter.notifyDataSetChanged()
                    }
                } else {
                    // On failure the box goes back to its previous state under the guard flag, so
                    // this listener doesn't run again.
                    isUpdatingTimerSwitch = true
                    binding.checkBox2.isChecked = !isChecked
                    isUpdatingTimerSwitch = false
                }
            }
        }

        // Opening the picker with no plan makes the saved plan new, with switchId 0.
        binding.linearLayout1.setOnClickListener { showTimePickerDialog() }

        // The list is fetched at start only when the timer switch is already on.
        if (timerSwitch == 1) loadCameraTimerList()
    }

    override fun showCommandError(message: String?) {
        CommandMessages.showCommandError(this, message)
    }

    override fun showCommandMessage(message: String?) {
        CommandMessages.showCommandMessage(this, message)
    }

    // -------------------- UI 切换 --------------------

    private fun togglePlanSection(show: Boolean) {
        // The list and the add row are always hidden or shown together.
        binding.recyclerView.visibility = if (show) View.VISIBLE else View.GONE
        binding.linearLayout1.visibility = if (show) View.VISIBLE else View.GONE
    }

    // -------------------- API 请求 - 列表 --------------------

    private fun loadCameraTimerList() {
        // Without a positive device id nothing is requested and the list keeps its current rows.
        if (deviceId <= 0) return
        val url = ApiConfig.baseUrl() +
            "/ownerApp/camera/cameraTimerList?deviceId=" + deviceId
        showBlockLoading()

        DeviceRepository.getJson(this, url,
            onSuccess = { resp ->
                println("@@        resp${resp}")

                try {
                    val json = JSONObject(resp)
                    hideBlockLoading()

                    // The loading indicator is already hidden here. A non-200 code leaves planList
                    // as it was and shows no message.
                    if (json.optInt("code") == 200) {
                        // getJSONArray throws when rows is missing or not an array. The catch
                        // below then shows the parse-failure toast.
                        val arr = json.getJSONArray("rows")
                        planList.clear()
                        for (i in 0 until arr.length()) {
                            val o = arr.getJSONObject(i)
                            // Missing fields become 0 or an empty string through the opt getters.
                            // The server's timerSwitch is stored in the cameraSwitch field.
                            planList.add(
                                CameraTimerPlan(
                                    o.optLong("switchId"),
                                    deviceId,
                                    o.optInt("timerSwitch"),
                                    o.optString("startTimer"),
                                    o.optString("endTimer"),
                                    o.optString("cycle")
                                )
                            )
                        }
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // Hides the loading indicator here as well, so a response that can't be parsed
                    // doesn't leave the screen blocked.
                    hideBlockLoading()
                    e.printStackTrace();
                    ToastHelper.show(StringUtils2.getString(StringRes2.dataParseFailed))
                }
            },
            onError = {
                hideBlockLoading()
                ToastHelper.show(StringUtils2.getString(StringRes2.loadTimerListFailed))
            }
        )
    }

    // -------------------- API 请求 - 删除 --------------------

    private fun deleteCameraTimer(plan: CameraTimerPlan) {
        // The plan to delete is named only by switchId in the query string. The posted map is
        // empty.
        val url = ApiConfig.baseUrl() +
                "/ownerApp/camera/delCameraTimer?switchId=" + plan.switchId
        DeviceRepository.postMap(this, url, emptyMap(),
            onSuccess = { resp ->
                try {
                    val json = JSONObject(resp)
                    if (json.optInt("code") == 200) {
                        ToastHelper.show(StringUtils2.getString(StringRes2.deleteSuccess))
                        // Removes the row locally instead of reloading. Every entry with that
                        // switchId goes, so duplicates are removed too.
                        planList.removeIf { it.switchId == plan.switchId }
                        adapter.notifyDataSetChanged()
                    } else ToastHelper.show(
                        json.optString("msg", StringUtils2.getString(StringRes2.deleteFailed))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.show(StringUtils2.getString(StringRes2.operationFailed))
                }
            },
            onError = { ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedFormat, it)) }
        )
    }

    // -------------------- API 请求 - 保存定时 --------------------


    private fun saveCameraTimer(plan: CameraTimerPlan, onSuccess: () -> Unit) {
        // A new plan from the picker carries switchId 0, and an edited or toggled plan carries its
        // existing id.
        val url = ApiConfig.baseUrl() +
                "/ownerApp/camera/cameraTimer"
        // The plan's cameraSwitch is sent under the timerSwitch key, the same key
        // loadCameraTimerList reads it back from.
        val body = mapOf(
            "switchId" to plan.switchId,
            "deviceId" to deviceId,
            "timerSwitch" to plan.cameraSwitch,
            "startTimer" to plan.startTimer,
            "endTimer" to plan.endTimer,
            "cycle" to plan.cycle
        )
        println("@@@        saveCameraTimer     body=$body")
        showBlockLoading()
        DeviceRepository.postMap(this, url, body,
            onSuccess = { resp ->
                try {
                    val json = JSONObject(resp)
                    println("@@@        saveCameraTimer     json=$json")
                    hideBlockLoading()
                    // Only a 200 code runs onSuccess. Otherwise the caller's follow-up, such as
                    // reloading the list, is skipped.
                    if (json.optInt("code") == 200) {
                        ToastHelper.show(StringUtils2.getString(StringRes2.saveSuccess))
                        onSuccess()
                    } else {
                        ToastHelper.show(
                            json.optString("msg", StringUtils2.getString(StringRes2.saveFailed))
                        )
                    }
                } catch (e: Exception) {
                    // A reply that isn't JSON hides the loading indicator and shows a generic
                    // failure toast. The callback is not run.
                    e.printStackTrace();hideBlockLoading(); ToastHelper.show(StringUtils2.getString(StringRes2.operationFailed))
                }
            },
            onError = {
                hideBlockLoading()
                ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedFormat, it))
            }
        )
    }

    // -------------------- API 请求 - 摄像头/定时总开关 --------------------

    private fun updateCameraSwitch(
        deviceId: Long,
        cameraSwitch: Int,
        callback: (Boolean) -> Unit
    ) {
        // Posts deviceId and the wanted state through the presenter. Both outcomes hide the
        // loading indicator before the callback, so the caller can update the checkbox right away.
        val url = ApiConfig.baseUrl() +
                "/ownerApp/camera/cameraSwitch"
        val body = mapOf(
            "deviceId" to deviceId,
            "cameraSwitch" to cameraSwitch
        )
        showBlockLoading()
        commandPresenter.postCommand(
            url = url,
            data = body,
            errorMessage = { resp ->
                StringUtils2.formatString(StringRes2.requestFailedFormat, resp)
            },
            onSuccess = {
                hideBlockLoading()
                callback(true)
            },
            onFailed = {
                hideBlockLoading()
                callback(false)
            }
        )
    }

    /**
     * Same pattern as updateCameraSwitch, but it posts timerSwitch to the settings endpoint.
     */
    private fun updateTimerSwitch(
        deviceId: Long,
        timerSwitch: Int,
        callback: (Boolean) -> Unit
    ) {
        val url = ApiConfig.baseUrl() +
                "/ownerApp/camera/updateSetting"
        val body = mapOf(
            "deviceId" to deviceId,
            "timerSwitch" to timerSwitch
        )
        showBlockLoading()
        commandPresenter.postCommand(
            url = url,
            data = body,
            errorMessage = { resp -> StringUtils2.formatString(StringRes2.requestFailedFormat, resp) },
            onSuccess = {
                hideBlockLoading()
                callback(true)
            },
            onFailed = {
                hideBlockLoading()
                callback(false)
            }
        )
    }

    // -------------------- 弹窗 - 关闭摄像头 --------------------

    private fun showCloseCameraDialog(onResult: (Boolean) -> Unit) {
        // onResult is called only from the two buttons. Closing the dialog with back or an outside
        // touch never calls it, so the caller's pending action simply doesn't happen.
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        dialog.setContentView(AppResourceIds.dialogCloseCamera)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.findViewById<View>(ResourceIds2.tvCancel)
            .setOnClickListener {
                // The result is delivered before the dialog closes, so the caller's request starts
                // while the dialog is still on screen.
                onResult(false)
                dialog.dismiss()
            }

        dialog.findViewById<View>(ResourceIds2.btnConfirm)
            .setOnClickListener {
                onResult(true)
                dialog.dismiss()
            }

        dialog.show()
    }

    // -------------------- 弹窗 - 删除定时 --------------------

    private fun showDeleteConfirmDialog(plan: CameraTimerPlan) {
        // Cancel just closes the dialog. No dismiss listener is set on that path, so nothing is
        // deleted.
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        dialog.setContentView(AppResourceIds.dialogDeleteTimer)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.findViewById<View>(ResourceIds2.tvCancel)
            .setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(ResourceIds2.btnConfirm)
            .setOnClickListener {
            // The delete runs only after the dialog has closed, plus 100 ms. The isFinishing check
            // skips it if the screen is closing by then.
            dialog.setOnDismissListener {
                binding.root.postDelayed({
                    if (!isFinishing) deleteCameraTimer(plan)
                }, 100)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    // -------------------- 弹窗 - 时间选择 --------------------

    private fun showTimePickerDialog(editingPlan: CameraTimerPlan? = null) {
        // When editing, the fields are copied from the plan and it counts as repeating only if its
        // cycle is non-empty. A new plan starts at 20:00 to 07:00 on all seven days.
        val initial = editingPlan?.let {
            TimePeriod(
                it.startTimer, it.endTimer, it.cycle, it.cycle.isNotEmpty()
            )
        } ?: TimePeriod("20:00", "07:00", "1,2,3,4,5,6,7", true)

        val root = LayoutInflater.from(this)
            .inflate(AppResourceIds.dialogTimePicker, null)
        // A bottom sheet: anchored to the bottom, full width, height fitted to content.
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        dialog.setContentView(root)

        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Clearing the decor padding lets the sheet reach both screen edges.
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val startTv = root.findViewById<TextView>(ResourceIds2.tvStartTime)
        val endTv = root.findViewById<TextView>(ResourceIds2.tvEndTime)
        val cycleTv = root.findViewById<TextView>(ResourceIds2.tvCycle)
        val startBox = root.findViewById<LinearLayout>(ResourceIds2.llStartTime)
        val endBox = root.findViewById<LinearLayout>(ResourceIds2.llEndTime)
        val cycleLayout = root.findViewById<RelativeLayout>(ResourceIds2.rlCycle)
        val hourWheel = root.findViewById<WheelView>(ResourceIds2.wheelHour)
        val minWheel = root.findViewById<WheelView>(ResourceIds2.wheelMinute)
        val saveBtn = root.findViewById<Button>(ResourceIds2.btnConfirm)
        val cancelBtn = root.findViewById<Button>(ResourceIds2.btnCancel)

        startTv.text = initial.startTime
        endTv.text = initial.endTime
        updateCycleDisplay(cycleTv, initial)

        // Chooses which text box the wheels write to. The start box is selected first.
        var isStart = true
        updateHighlight(isStart, root, startTv, endTv)
        // hour and min seed the wheel listeners. They are reloaded from the selected box's time
        // whenever a box is chosen, so moving only one wheel keeps that field's other value.
        var hour = initial.startTime.split(":").getOrNull(0)?.toIntOrNull() ?: 20
        var min = initial.startTime.split(":").getOrNull(1)?.toIntOrNull() ?: 0
        // Points both wheels at the start time to begin with, matching isStart.
        loadWheel(hourWheel, minWheel, startTv.text.toString())

        // Choosing a box makes it the wheel target, reloads hour and min from its text and scrolls
        // the wheels to that time.
        startBox.setOnClickListener {
            isStart = true
            updateHighlight(isStart, root, startTv, endTv)
            hour = startTv.text.toString().split(":").getOrNull(0)?.toIntOrNull() ?: 20
            min = startTv.text.toString().split(":").getOrNull(1)?.toIntOrNull() ?: 0
            loadWheel(hourWheel, minWheel, startTv.text.toString())
        }
        endBox.setOnClickListener {
            isStart = false
            updateHighlight(isStart, root, startTv, endTv)
            hour = endTv.text.toString().split(":").getOrNull(0)?.toIntOrNull() ?: 20
            min = endTv.text.toString().split(":").getOrNull(1)?.toIntOrNull() ?: 0
            loadWheel(hourWheel, minWheel, endTv.text.toString())
        }

        // t is the chosen label, from "00" to "23" repeated three times. Modulo keeps the hour in
        // range, so "07" with min 30 writes "07:30" into the selected box.
        hourWheel.setOnSelectListener { t ->
            hour = t.toInt() % 24
            val time = String.format("%02d:%02d", hour, min)
            if (isStart) startTv.text = time else endTv.text = time
        }
        // Minute labels run from "00" to "59" three times over. The hour kept in hour is combined
        // with the new minute.
        minWheel.setOnSelectListener { t ->
            min = t.toInt() % 60
            val time = String.format("%02d:%02d", hour, min)
            if (isStart) startTv.text = time else endTv.text = time
        }

        // The weekday result is written into initial itself, so the save button below sees the
        // latest cycle and repeat flag.
        cycleLayout.setOnClickListener {
            showWeekCycleDialog(this, initial) { period ->
                initial.cycle = period.cycle
                initial.isRepeat = period.isRepeat
                updateCycleDisplay(cycleTv, initial)
            }
        }

        cancelBtn.setOnClickListener { dialog.dismiss() }

        // A fresh plan is built from the text boxes. Its enable value is always 1, so saving from
        // the editor turns the plan on. A one-time plan is sent with an empty cycle.
        saveBtn.setOnClickListener {
            val plan = CameraTimerPlan(
                editingPlan?.switchId ?: 0,
                deviceId,
                1,
                startTv.text.toString(),
                endTv.text.toString(),
                if (initial.isRepeat) initial.cycle else ""
            )
            // The save is deferred until the dialog is gone plus 100 ms, and it is skipped if the
            // activity is finishing. A successful save reloads the list from the server.
            dialog.setOnDismissListener {
                binding.root.postDelayed({
                    if (!isFinishing) {
                        showBlockLoading()
                        saveCameraTimer(plan) {
                            hideBlockLoading()
                            loadCameraTimerList()
                        }
                    }
                }, 100)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The selected side gets the highlight colour on its label and time and shows its indicator
     * icon. The other side uses the normal colour and hides its icon.
     */
    private fun updateHighlight(
        isStart: Boolean,
        root: View,
        startTv: TextView,
        endTv: TextView
    ) {
        val hl = ContextCompat.getColor(this, ResourceIds.colorHighlight)
        val nor = ContextCompat.getColor(this, ResourceIds.colorNormal)
        val (sClr, eClr) =
            if (isStart) Pair(hl, nor) else Pair(nor, hl)
        root.findViewById<TextView>(ResourceIds2.tvStartLabel).setTextColor(sClr)
        startTv.setTextColor(sClr)
        root.findViewById<ImageView>(ResourceIds2.ivStartIndicator).visibility =
            if (isStart) View.VISIBLE else View.GONE
        root.findViewById<TextView>(ResourceIds2.tvEndLabel).setTextColor(eClr)
        endTv.setTextColor(eClr)
        root.findViewById<ImageView>(ResourceIds2.ivEndIndicator).visibility =
            if (!isStart) View.VISIBLE else View.GONE
    }

    /**
     * Parses "HH:mm", falling back to 20 and 0. The labels are repeated three times so the wheel
     * can scroll either way from the middle copy. For "07:30" the hour index is 7+24=31 and the
     * minute index is 30+60=90. post runs the setup on the wheel's queue after the current layout
     * pass.
     */
    private fun loadWheel(
        hourWheel: WheelView,
        minWheel: WheelView,
        time: String
    ) {
        val h = time.split(":").getOrNull(0)?.toIntOrNull() ?: 20
        val m = time.split(":").getOrNull(1)?.toIntOrNull() ?: 0
        val hours = (0..23).map { String.format("%02d", it) }
        val mins = (0..59).map { String.format("%02d", it) }
        val hl = hours + hours + hours
        val ml = mins + mins + mins

        hourWheel.post {
            hourWheel.setData(hl); hourWheel.setScrollIndex(h + 24)
        }
        minWheel.post {
            minWheel.setData(ml); minWheel.setScrollIndex(m + 60)
        }
    }

    // -------------------- 弹窗 - 周期选择 --------------------

    private fun showWeekCycleDialog(
        context: Context,
        current: TimePeriod,
        onConfirm: (TimePeriod) -> Unit
    ) {
        val root = LayoutInflater.from(context)
            .inflate(AppResourceIds.dialogWeekCycle, null)
        // Uses the same bottom-sheet layout as the picker, but keeps the window's default decor
        // padding.
        val dialog = Dialog(context, StyleResourceIds.dialogTheme)
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The list runs from Monday to Sunday, so the box at position i stands for weekday number
        // i+1.
        val boxes = listOf(
            root.findViewById<CheckBox>(ResourceIds2.cbMonday),
            root.findViewById<CheckBox>(ResourceIds2.cbTuesday),
            root.findViewById<CheckBox>(ResourceIds2.cbWednesday),
            root.findViewById<CheckBox>(ResourceIds2.cbThursday),
            root.findViewById<CheckBox>(ResourceIds2.cbFriday),
            root.findViewById<CheckBox>(ResourceIds2.cbSaturday),
            root.findViewById<CheckBox>(ResourceIds2.cbSunday)
        )

        val cbAll = root.findViewById<CheckBox>(ResourceIds2.cbNoRepeat)
        val valMap = mapOf(
            boxes[0] to "1", boxes[1] to "2", boxes[2] to "3",
            boxes[3] to "4", boxes[4] to "5", boxes[5] to "6", boxes[6] to "7"
        )

        // 恢复选中状态
        if (current.isRepeat) {
            // A repeating period ticks the days whose numbers appear in cycle. "1,3,5" ticks
            // Monday, Wednesday and Friday, and blank pieces are dropped.
            cbAll.isChecked = false
            val sel = current.cycle.split(",").filter { it.isNotBlank() }.toSet()
            boxes.forEach {
                val value = valMap[it]
                it.isChecked = value != null && sel.contains(value)
            }
        } else {
            // The one-time state unticks every day.
            cbAll.isChecked = true
            boxes.forEach { it.isChecked = false }
        }

        // 互斥逻辑
        var syncingAll = false
        // The two flags stop the no-repeat box and the day boxes from starting each other's
        // listeners in a loop.
        var syncingDay = false
        // Ticking no-repeat clears every day, and syncingAll makes the day listeners ignore those
        // clears. Unticking it changes nothing.
        cbAll.setOnCheckedChangeListener { _, checked ->
            if (syncingDay || !checked) return@setOnCheckedChangeListener
            syncingAll = true; boxes.forEach { it.isChecked = false }; syncingAll = false
        }
        boxes.forEach { cb ->
            cb.setOnCheckedChangeListener { _, _ ->
                if (syncingAll || !cbAll.isChecked) return@setOnCheckedChangeListener
                // Changing any day while no-repeat is ticked unticks it, and syncingDay stops its
                // listener from clearing the days again.
                syncingDay = true; cbAll.isChecked = false; syncingDay = false
            }
        }

        // Builds cycle from the ticked days in weekday order. Monday and Friday give "1,5". When
        // no-repeat is ticked, cycle stays empty.
        root.findViewById<View>(ResourceIds2.btnWeekConfirm).setOnClickListener {
            val all = cbAll.isChecked
            val sb = StringBuilder()
            if (!all) boxes.forEachIndexed { i, b -> if (b.isChecked) sb.append("${i + 1},") }
            // Removes the trailing comma the loop leaves, so "1,5," becomes "1,5".
            if (sb.isNotEmpty() && sb.last() == ',') sb.setLength(sb.length - 1)

            val cycle = sb.toString()
            // A repeating choice with no days is refused with a toast, and the dialog stays open.
            if (cycle.isEmpty() && !all) {
                ToastHelper.show(StringUtils2.getString(StringRes2.selectAtLeastOneDay)); return@setOnClickListener
            }
            // The start and end times pass through unchanged. isRepeat is the opposite of the
            // no-repeat box.
            onConfirm(TimePeriod(current.startTime, current.endTime, cycle, !all))
            dialog.dismiss()
        }

        dialog.show()
    }

    // -------------------- 周期文字更新 --------------------

    private fun updateCycleDisplay(textView: TextView, period: TimePeriod) {
        // The order matters. A one-time period shows as once whatever cycle holds. Only the exact
        // string "1,2,3,4,5,6,7" reads as every day, so the same days in another order fall
        // through to the weekday list.
        val s = when {
            !period.isRepeat -> StringUtils2.getString(StringRes2.cycleOnce)
            period.cycle == "1,2,3,4,5,6,7" -> StringUtils2.getString(StringRes2.cycleEveryDay)
            period.cycle.isEmpty() -> StringUtils2.getString(StringRes2.cycleNotSet)
            else -> StringUtils2.formatString(StringRes2.cycleWeekdaysFormat, formatWeekdays(period.cycle))
        }
        textView.text = s
    }

    /**
     * Turns numbers 1 to 7 into weekday names. Pieces that aren't numbers and numbers outside 1 to
     * 7 are dropped. "1,5" gives the Monday and Friday names joined with a full-width comma.
     */
    private fun formatWeekdays(cycle: String): String {
        val name = listOf(
            StringUtils2.getString(StringRes2.monday),
            StringUtils2.getString(StringRes2.tuesday),
            StringUtils2.getString(StringRes2.wednesday),
            StringUtils2.getString(StringRes2.thursday),
            StringUtils2.getString(StringRes2.friday),
            StringUtils2.getString(StringRes2.saturday),
            StringUtils2.getString(StringRes2.sunday)
        )
        return cycle.split(",")
            .mapNotNull { it.toIntOrNull() }
            .mapNotNull { name.getOrNull(it - 1) }
            .joinToString("，")
    }

    // -------------------- Adapter --------------------

    inner class PlanAdapter(
        private val list: List<CameraTimerPlan>,
        private val onDeleteClick: (CameraTimerPlan) -> Unit,
        private val onEditClick: (CameraTimerPlan) -> Unit,
        private val onItemSaved: () -> Unit
    ) : RecyclerView.Adapter<PlanAdapter.VH>() {

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The item layout's root view is cast to SwipeRevealLayout. If the root is another
             * type, the cast throws when the holder is created.
             */
            val swipeLayout = itemView as SwipeRevealLayout
            val timeText: TextView =
                itemView.findViewById(ResourceIds2.tvPlanTime)
            val cycleText: TextView =
                itemView.findViewById(ResourceIds2.tvPlanCycle)
            val enabledCheckBox: CheckBox =
                itemView.findViewById(ResourceIds2.cbPlanEnabled)
            val deleteText: TextView =
                itemView.findViewById(ResourceIds2.tvDelete)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.itemCameraTimerPlan, parent, false)
            return VH(v)
        }

        /**
         * Reads the shared planList, so it reflects changes only after the activity calls
         * notifyDataSetChanged.
         */
        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val plan = list[position]
            // 根据起止时间判断是否跨夜
            var endText = plan.endTimer
            try {
                val s = plan.startTimer.split(":")
                val e = plan.endTimer.split(":")
                // Only "HH:mm" pairs are compared. Any other shape shows the end time as it is.
                if (s.size == 2 && e.size == 2) {
                    val sh = s[0].toInt(); val sm = s[1].toInt()
                    val eh = e[0].toInt(); val em = e[1].toInt()
                    // An end earlier than the start means the plan crosses midnight. For 20:00 to
                    // 07:00 the end is shown with the next-day format, and equal times are not
                    // marked.
                    if (eh < sh || (eh == sh && em < sm)) {
                        endText =
                            StringUtils2.formatString(StringRes2.nextDayTimeFormat, plan.endTimer)
                    }
                }
            } catch (e: Exception) {
                // A piece that isn't a number throws in toInt. The raw end time is then shown
                // instead.
                e.printStackTrace()
            }

            holder.timeText.text = "${plan.startTimer} - $endText"
            // Here only an empty cycle means once, because plans from the server carry no repeat
            // flag.
            holder.cycleText.text = when {
                plan.cycle.isEmpty() -> StringUtils2.getString(StringRes2.cycleOnce)
                plan.cycle == "1,2,3,4,5,6,7" -> StringUtils2.getString(StringRes2.cycleEveryDay)
                else -> StringUtils2.formatString(StringRes2.cycleWeekdaysFormat, formatWeekdays(plan.cycle))
            }

            // The old listener is removed before the checked state is set, so rebinding a recycled
            // row doesn't fire a save for another plan.
            holder.enabledCheckBox.setOnCheckedChangeListener(null)
            holder.enabledCheckBox.isChecked = plan.cameraSwitch == 1
            holder.enabledCheckBox.setOnCheckedChangeListener { _, checked ->
                plan.cameraSwitch = if (checked) 1 else 0
                saveCameraTimer(plan) { onItemSaved() }
            }

            // Tapping delete calls the swipe layout and then passes the plan to the confirm
            // dialog.
            holder.deleteText.setOnClickListener {
                holder.swipeLayout.y(true)
                onDeleteClick(plan)
            }
            // Tapping the row's content opens the time picker with this plan, so saving updates it
            // by its switchId.
            holder.itemView.findViewById<View>(ResourceIds2.planContent)
                .setOnClickListener { onEditClick(plan) }
        }
    }
}

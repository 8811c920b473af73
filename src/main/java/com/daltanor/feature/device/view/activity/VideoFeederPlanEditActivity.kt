/*
 * Lets the user edit one feeding-plan entry (time, portions, repeat days, tag) and hands the
 * result back to the calling screen as an activity result. onCreate reads a PlanEditStation from
 * the intent, takes the plan list and the entry from it, or builds a default entry, and then fills
 * in the views. The hour and minute wheels, the portion picker and the week-cycle dialog all write
 * straight into the shared dietInfo, and planList is only read for conflict checks and sent back.
 * On confirm the entry is validated and checked against the other entries in planList, then
 * returned as JSON with key_action 1 for add or 2 for edit. Delete returns key_action 3.
 */
package com.daltanor.feature.device.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.contrarywind.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.google.gson.Gson
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PlanEditStation
import com.daltanor.feature.device.presenter.DeviceFeederPlanEditPresenter
import com.daltanor.feature.device.widget.DeviceFeederCountPickerView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.DateParser
import unnamed.DefaultDeviceControl
import unnamed.DevicePlanEditView
import unnamed.DeviceRepository3
import unnamed.NumberPickerDialog
import unnamed.Logger
import unnamed.NameEditDialog
import unnamed.ResourceIds2
import unnamed.StringArrayRes
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.StyleResourceIds
import unnamed.TimePickerDialog
import unnamed.ToastHelper

class VideoFeederPlanEditActivity : BaseCompatActivity(), DevicePlanEditView {
    private val presenter: DeviceFeederPlanEditPresenter by lazy {
        DeviceFeederPlanEditPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    /**
     * Carries isAdd, position, planInfo and dietInfo. It must be read before the views are set up,
     * because isAdd decides between add and edit mode.
     */
    private lateinit var station: PlanEditStation
    /**
     * Working entry that every picker and dialog changes in place. When an entry is passed in,
     * this is the caller's own object, because the cast does not copy it.
     */
    private lateinit var dietInfo: DeviceFeedPlanDiet
    /**
     * Source of the other entries for the time-conflict check. It is serialized back as plan_list
     * on confirm, and the week dialog rewrites its feederPlanCycle.
     */
    private lateinit var planList: DeviceFeederPlanList

    private lateinit var tvZhouqiContent: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tv_jieshao: TextView
    private lateinit var rl_back: RelativeLayout
    private lateinit var tvFenshu: TextView

    private lateinit var pvValue: DeviceFeederCountPickerView
    private lateinit var wvHour: WheelView
    private lateinit var wvMin: WheelView
    private lateinit var tvDisplayTime: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        station = Router.Feeder.getPlanEditStation(intent)
        setContentView(AppResourceIds.planEditLayout)
        tvZhouqiContent = findViewById<TextView>(ResourceIds2.tvZhouqiContent)
        tvTitle = findViewById<TextView>(ResourceIds2.tvTitle)
        tv_jieshao = findViewById<TextView>(ResourceIds2.tvJieshao)
        rl_back = findViewById<RelativeLayout>(ResourceIds2.rlBack)
        tvFenshu = findViewById<TextView>(ResourceIds2.tvFenshu)

        pvValue = findViewById(ResourceIds2.pvValue)
        wvHour = findViewById(ResourceIds2.wvHour)
        wvMin = findViewById(ResourceIds2.wvMin)
        tvDisplayTime = findViewById(ResourceIds2.tvDisplayTime)

        if (station.isAdd) {
            findViewById<View>(ResourceIds2.btnDelete).visibility = View.GONE
            tvTitle.setText(StringRes2.addPlanTitle)
            tv_jieshao.text = StringUtils2.getString(StringRes2.addPlanIntro)
        } else {
            findViewById<View>(ResourceIds2.btnDelete).apply {
                visibility = View.VISIBLE
                setOnClickListener(customClickListener)
            }
            tvTitle.setText(StringRes2.editPlanTitle)
            tv_jieshao.text = StringUtils2.getString(StringRes2.editPlanIntro)
        }
        findViewById<View>(ResourceIds2.btnConfirm).setOnClickListener(customClickListener)
        findViewById<View>(ResourceIds2.rlZhouqi).setOnClickListener(customClickListener)
        rl_back.setOnClickListener { finish() }

        // The click listeners are already attached, but if planInfo has the wrong type the screen
        // closes without setting a result and planList is never assigned.
        if (station.planInfo !is DeviceFeederPlanList) {
            finish()
            return
        }
        planList = station.planInfo as DeviceFeederPlanList

        if (station.dietInfo is DeviceFeedPlanDiet) {
            dietInfo = station.dietInfo as DeviceFeedPlanDiet
        } else {
            // Default entry for a new plan: status "0" and the current time as HH:mm.
            dietInfo = DeviceFeedPlanDiet()
            dietInfo.status = "0"
            dietInfo.setDietTime(
                DateParser.currentTime(
                    SimpleDateFormat(
                        "HH:mm",
                        Locale.getDefault()
                    )
                )
            )
            val hour =
                DateParser.currentTime(SimpleDateFormat("HH", Locale.getDefault())).toInt()
            // Chooses a meal tag by the current hour. For example, 7 gives index 0, 12 gives index
            // 1, 18 gives index 2, and 22 or 3 gives index 3. Any hour outside 5..20 falls into
            // the last bucket.
            if (hour in 5..9) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealTagNames)[0]
            } else if (hour in 10..14) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealTagNames)[1]
            } else if (hour in 15..20) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealTagNames)[2]
            } else {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealTagNames)[3]
            }
            dietInfo.feedingPortions = 1
            dietInfo.isRepeat = 1// 默认每天
            dietInfo.planCycle = "1,2,3,4,5,6,7"
        }
        tvFenshu.text = String.format("%d%s", dietInfo.feedingPortions, StringUtils2.getString(StringRes2.portionUnit))
        // In add mode the label always shows every day, whatever planCycle the passed entry holds.
        // An empty cycle shows the "none" text.
        val planCycle = if (station.isAdd) "1,2,3,4,5,6,7" else dietInfo.planCycle
        tvZhouqiContent.text =
            if (planCycle.isEmpty()) {
                StringUtils2.getString(StringRes2.cycleNone)
            } else {
                if (planCycle == "1,2,3,4,5,6,7") {
                    StringUtils2.getString(StringRes2.cycleEveryDay)
                } else {
                    StringUtils2.getString(StringRes2.cycleDaysFormat, planCycle!!)
                }
            }

        // 初始化WheelView
        initWheelViews()
        // 初始化份数选择器
        initFeedingPortionsPicker()
    }

    // 生成唯一的临时 dietId（负数）
    private fun generateTempDietId(existingPlans: List<DeviceFeedPlanDiet>): Int {
        // 1. 收集已有计划的 ID
        val existingIds = existingPlans.map { it.dietId }.toSet()
        // 2. 从 -1 开始向下递减寻找可用 ID
        var newId = -1
        // Counts down from -1 until the id is free. For example, existing ids {-1, -2, 5} give -3,
        // and an empty list gives -1. Positive ids never clash, because the search only covers
        // negative numbers.
        while (existingIds.contains(newId)) {
            newId--
        }
        return newId
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            ResourceIds2.btnConfirm -> {
                // Stops on an empty time or a portion count of zero or less. The screen stays
                // open.
                if (StringUtils2.isEmpty(dietInfo.getDietTime()) || dietInfo
                        .feedingPortions <= 0
                ) {
                    ToastHelper.show(StringUtils2.getString(StringRes2.invalidPlanTip))
                    return
                }
                // Compares the entry with every other entry. The entry with the same dietId is
                // skipped, so an edited entry is never checked against itself. Times that do not
                // split into exactly two parts on ":" are ignored.
                for (oldplan in planList.planDiets) {
                    if (oldplan.dietId != (dietInfo.dietId)) {
                        val oldTime = oldplan.dietTime.split(":")
                        val newTime = dietInfo.getDietTime().split(":")
                        if (oldTime.size == 2 && newTime.size == 2) {
                            val oldHour = oldTime[0]
                            val newHour = newTime[0]
                            val oldMin = oldTime[1].toIntOrNull() ?: 0
                            val newMin = newTime[1].toIntOrNull() ?: 0
                            // Hours are compared as exact text and minutes as numbers, with
                            // unparsable minutes read as 0. For example, 08:05 against 08:14
                            // differs by 9 and is rejected, while 08:55 against 09:02 passes
                            // because the hour text differs.
                            if (oldHour == newHour && abs((newMin - oldMin)) < 10) {
                                ToastHelper.show(StringRes2.timeConflictTip)
                                return
                            }
                        }
                    }
                }

                // Builds a fresh object instead of sending dietInfo. This forces itemType to 0 and
                // lets the add path replace the id without touching the caller's entry.
                val tempDiet = DeviceFeedPlanDiet()
                tempDiet.dietId = dietInfo.dietId
                tempDiet.setDietTime(dietInfo.getDietTime())
                tempDiet.dietTagName = (dietInfo.dietTagName)
                tempDiet.feedingPortions = (dietInfo.feedingPortions)
                tempDiet.status = (dietInfo.status)
                tempDiet.itemType = (0)
                tempDiet.isRepeat = (dietInfo.isRepeat)

                tempDiet.planCycle = (dietInfo.planCycle)
                val intent = Intent()
                intent.putExtra("key_position", station.position)

                // A new entry gets a negative id that is not yet in planList. An edit keeps its
                // original dietId.
                if (station.isAdd) {
                    // 新增计划时根据本地列表生成唯一的临时负数 ID
                    val uniqueTempId = generateTempDietId(planList.planDiets)
                    tempDiet.dietId = uniqueTempId

                    intent.putExtra("key_action", 1)
                } else {
                    intent.putExtra("key_action", 2)
                }
                // Both the entry and the whole plan list go out as Gson JSON strings. The list
                // includes any feederPlanCycle change made in the week dialog.
                intent.putExtra("key_data", Gson().toJson(tempDiet))
                intent.putExtra("plan_list", Gson().toJson(planList))

                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            ResourceIds2.btnDelete -> handleDelete()

            ResourceIds2.rlBack -> finish()
            ResourceIds2.rlZhouqi -> showWeekCycleDialog()
        }
    }

    /**
     * The delete result is built in onConfirmDismiss, while onConfirmClick only dismisses the
     * dialog. It sends key_action 3 and dietInfo as JSON, with no plan_list.
     */
    private fun handleDelete() {
        val dialog = ConfirmDialog2(this)
        dialog.setMessage(StringRes2.deletePlanConfirm)
        dialog.setConfirmListener(object : ConfirmDialogListener {
            override fun onConfirmClick(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onConfirmDismiss(dialog: Dialog) {
                val intent = Intent()
                intent.putExtra("key_action", 3)
                intent.putExtra("key_data", Gson().toJson(dietInfo))
                intent.putExtra("key_position", station.position)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        dialog.show()
    }

    private fun showWeekCycleDialog() {
        // Full-width dialog anchored to the bottom, with the decor padding removed so it reaches
        // the screen edges.
        val view = layoutInflater.inflate(AppResourceIds.weekCycleDialogLayout, null)
        val dialog = Dialog(this, StyleResourceIds.dialogTheme)
        dialog.setContentView(view)
        val window = dialog.window
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val cbDay1 = view.findViewById<CheckBox>(ResourceIds2.cbDay1)
        val cbDay2 = view.findViewById<CheckBox>(ResourceIds2.cbDay2)
        val cbDay3 = view.findViewById<CheckBox>(ResourceIds2.cbDay3)
        val cbDay4 = view.findViewById<CheckBox>(ResourceIds2.cbDay4)
        val cbDay5 = view.findViewById<CheckBox>(ResourceIds2.cbDay5)
        val cbDay6 = view.findViewById<CheckBox>(ResourceIds2.cbDay6)
        val cbOnce = view.findViewById<CheckBox>(ResourceIds2.cbOnce)
        val cbDay7 = view.findViewById<CheckBox>(ResourceIds2.cbDay7)
        val allCheckBoxes = listOf(cbDay1, cbDay2, cbDay3, cbDay4, cbDay5, cbDay6, cbDay7)

        val currentCycle = dietInfo.planCycle ?: ""
        // Parses the stored cycle into day numbers. For example, "1,3,5" gives {1, 3, 5}.
        // Non-numeric parts are dropped, and an empty or null cycle leaves every day unchecked.
        val selectedDays = currentCycle.split(",").mapNotNull { it.toIntOrNull() }.toSet()

        cbDay1.isChecked = selectedDays.contains(1)
        cbDay2.isChecked = selectedDays.contains(2)
        cbDay3.isChecked = selectedDays.contains(3)
        cbDay4.isChecked = selectedDays.contains(4)
        cbDay5.isChecked = selectedDays.contains(5)
        cbDay6.isChecked = selectedDays.contains(6)
        cbDay7.isChecked = selectedDays.contains(7)
        cbOnce.isChecked = (dietInfo.isRepeat == 0)

        // Checking "once" sets isRepeat to 0 and clears all day boxes at once, before confirm is
        // pressed. Unchecking it sets isRepeat back to 1, so closing the dialog without confirming
        // keeps this change.
        cbOnce.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
            allCheckBoxes.forEach { it.isChecked = false  }
                dietInfo.isRepeat = 0
            } else {
                dietInfo.isRepeat = 1
            }
        }

        // Checking any day clears "once", which fires the listener above and sets isRepeat to 1.
        allCheckBoxes.forEach { checkBox -> checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && cbOnce.isChecked) {
                cbOnce.isChecked = false
            }
        } }

        val confirmButton = view.findViewById<View>(ResourceIds2.btnConfirm)
        // Builds the day list in order 1 to 7. The trailing comma is removed only when day 7 is
        // unchecked. For example, days 2 and 5 build "2,5," and are trimmed to "2,5", while days
        // 2, 5 and 7 give "2,5,7".
        confirmButton.setOnClickListener {
            val newSelectedDays = StringBuilder()

            if(cbOnce.isChecked){
                newSelectedDays.clear()
            }else{
                if (cbDay1.isChecked) newSelectedDays.append("1,")
                if (cbDay2.isChecked) newSelectedDays.append("2,")
                if (cbDay3.isChecked) newSelectedDays.append("3,")
                if (cbDay4.isChecked) newSelectedDays.append("4,")
                if (cbDay5.isChecked) newSelectedDays.append("5,")
                if (cbDay6.isChecked) newSelectedDays.append("6,")
                if (cbDay7.isChecked) {
                    newSelectedDays.append("7")
                } else {
                    if (newSelectedDays.isNotEmpty() && newSelectedDays.last() == ',') {
                        newSelectedDays.setLength(newSelectedDays.length - 1)
                    }
                }
            }
            // With neither "once" nor any day selected, a tip is shown and the dialog stays open
            // with nothing changed.
            if(newSelectedDays.isEmpty() && !cbOnce.isChecked){
                ToastHelper.show(StringUtils2.getString(StringRes2.selectCycleTip))
                return@setOnClickListener
            }

            // "Once" stores an empty planCycle.
            dietInfo.planCycle = newSelectedDays.toString()

            // 同步更新计划列表的星期循环
            planList.feederPlanCycle.clear()
            // feederPlanCycle is rebuilt from the same list as ints, so "once" leaves it empty.
            if (newSelectedDays.isNotEmpty()) {
                newSelectedDays.toString().split(",").forEach { dayString ->
                    dayString.toIntOrNull()?.let { planList.feederPlanCycle.add(it) }
                }
            }
            tvZhouqiContent.text = if(cbOnce.isChecked){
                StringUtils2.getString(StringRes2.cycleOnce)
            }else{
                if(newSelectedDays.toString() == "1,2,3,4,5,6,7"){

                    StringUtils2.getString(StringRes2.cycleEveryDay)
                }else if(newSelectedDays.toString().isEmpty()){

                    StringUtils2.getString(StringRes2.cycleNone)
                }else{

                    StringUtils2.getString(StringRes2.cycleDaysFormat, newSelectedDays.toString())
                }
            }

            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Handles only requestCode 259 with RESULT_OK. It updates planList.planCycle and
     * feederPlanCycle but not dietInfo, and it labels the cycle with a different format string
     * than the week dialog uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                259 -> {
                    Logger.info("Received week selection result")

                    val weekCycle =
                        data.getStringExtra("key_data")
                    Logger.info("Selected week cycle:  $weekCycle")

                    if (!StringUtils2.isEmpty(weekCycle)) {
                        // 更新计划列表中的星期循环
                        planList.planCycle = weekCycle
                        planList.feederPlanCycle.clear()
                        weekCycle?.split(",")?.forEach { dayString ->
                            dayString.toIntOrNull()?.let { planList.feederPlanCycle.add(it) }
                        }

                        // 更新UI显示
                        val tvZhouqiShow = findViewById<TextView>(ResourceIds2.tvZhouqiContent)
                        tvZhouqiShow?.text = StringUtils2.getString(StringRes2.weekCycleFormat, planList.planCycle)

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Puts the diet object itself under key_data instead of JSON, and leaves out plan_list.
     */
    override fun renderAddSuccess(diet: DeviceFeedPlanDiet) {
        Logger.info("renderAddSuccess:{}", diet)
        val intent = Intent()
        intent.putExtra("key_action", 1)
        intent.putExtra("key_data", diet)
        intent.putExtra("key_position", station.position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun renderUpdateSuccess(diet: DeviceFeedPlanDiet) {
        Logger.info("renderUpdateSuccess:{}", diet)
        val intent = Intent()
        intent.putExtra("key_action", 2)
        intent.putExtra("key_data", diet)
        intent.putExtra("key_position", station.position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun renderDelSuccess(dietId: Int) {
        Logger.info("renderDelSuccess:{}", dietId)
        val intent = Intent()
        intent.putExtra("key_action", 3)
        // Sends the current dietInfo, not the dietId it received.
        intent.putExtra("key_data", dietInfo)
        intent.putExtra("key_position", station.position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

    }

    /**
     * Seeds the picker with the current portion count. The chosen value is written back through
     * FeedCountConfirmListener when the dialog is dismissed.
     */
    private fun handleFeedCount() {
        Logger.info("handleFeedCount 出粮份数")
        var cancelDialog = NumberPickerDialog(this)
        cancelDialog.setValue(dietInfo.feedingPortions, 10)
        cancelDialog.setConfirmListener(FeedCountConfirmListener(cancelDialog, this))
        cancelDialog.show()
    }

    /**
     * An empty name or one wider than 12 shows a tip and leaves the dialog open. Only a valid name
     * dismisses the dialog and replaces the tag.
     */
    private fun handleNameEdit() {
        val dialog = NameEditDialog(activity)
        dialog.setName(dietInfo.dietTagName)
        dialog.setOnConfirmListener { dialog,editText ->
            Logger.info("confirm change name:{}", editText?.getText())
            if (StringUtils2.isEmpty(editText.getFormatText())) {
                ToastHelper.show(StringRes2.nameEmptyTip)
                return@setOnConfirmListener
            }
            if (StringUtils2.width(editText.getFormatText()) > 12) {
                ToastHelper.show(StringRes2.nameTooLongTip)
                return@setOnConfirmListener
            }
            dialog?.dismiss()
            dietInfo.dietTagName = editText.getFormatText()
        }
        dialog.show()
    }

    private fun handleTimeEdit() {
        val timePicker = TimePickerDialog(this).apply {
            // Seeds the picker from the stored HH:mm when it splits into two parts, otherwise from
            // the current hour and minute.
            if(dietInfo.getDietTime().split(":").size == 2){
                val hour = dietInfo.getDietTime().split(":")[0].toInt()
                val min = dietInfo.getDietTime().split(":")[1].toInt()
                setTime(hour, min)
            }else {
                val hour = DateParser.currentTime(SimpleDateFormat("HH", Locale.getDefault())).toInt()
                val min = DateParser.currentTime(SimpleDateFormat("mm", Locale.getDefault())).toInt()
                setTime(hour, min)
            }
            setOnTimeSetListener(object :TimePickerDialog.Listener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    Logger.info("hour:{} minute:{}", hour, minute)
                    // Stores the time zero-padded, so 7 and 5 become "07:05". This keeps the hour
                    // text consistent for the conflict check.
                    dietInfo.setDietTime(String.format("%02d:%02d", hour, minute))
                }
            })
        }

        timePicker.show()
    }

    /**
     * Each wheel's item index equals its value (hours 0..23, minutes 0..59). That lets
     * setCurrentItem take the hour directly and lets updateSelectedTime read currentItem as the
     * time.
     */
    private fun initWheelViews() {
        // 初始化小时选择器
        val hours = (0..23).map { it.toString() }
        wvHour.adapter = ArrayWheelAdapter(ArrayList(hours))
        wvHour.setCyclic(false)

        // 初始化分钟选择器
        val minutes = (0..59).map { String.format("%02d", it) }
        wvMin.adapter = ArrayWheelAdapter(ArrayList(minutes))
        wvMin.setCyclic(false)

        // 设置默认时间
        val dietTime = dietInfo.getDietTime()
        // Falls back to 08:00 when the stored time has no colon. An unparsable hour or minute
        // falls back on its own to 8 or 0.
        var hour = 8
        var minute = 0

        if (dietTime.contains(":")) {
            val timeParts = dietTime.split(":")
            hour = timeParts[0].toIntOrNull() ?: 8
            minute = timeParts[1].toIntOrNull() ?: 0
        }

        wvHour.setCurrentItem(hour)
        wvMin.setCurrentItem(minute)

        // 更新显示时间
        updateDisplayTime(hour, minute)

        // 设置监听器
        wvHour.setOnItemSelectedListener { _ ->
            updateSelectedTime()
        }

        wvMin.setOnItemSelectedListener { _ ->
            updateSelectedTime()
        }
    }

    private fun initFeedingPortionsPicker() {
        // 初始化份数选择器
        val portions = (1..10).map { it.toString() }.toMutableList()
        pvValue.setIsCirculation(false)
        pvValue.setData(portions)

        // 设置默认值
        val defaultValue = (dietInfo.feedingPortions - 1).coerceIn(0, 9)
        pvValue.setSelectedPosition(defaultValue)


        // 设置选中监听器
        pvValue.setOnSelectedListener { _, index ->
            val portions = index + 1
            dietInfo.feedingPortions = portions
            tvFenshu.text = "$portions" + StringUtils2.getString(StringRes2.portionUnit)
        }
    }

    private fun updateDisplayTime(hour: Int, minute: Int) {
        tvDisplayTime.text = String.format("%02d:%02d", hour, minute)
    }

    /**
     * Reads both wheels together on any change. For example, hour 7 and minute 5 give "07:05" on
     * screen and in dietInfo.
     */
    private fun updateSelectedTime() {
        val hour = wvHour.currentItem
        val minute = wvMin.currentItem
        updateDisplayTime(hour, minute)
        dietInfo.setDietTime(String.format("%02d:%02d", hour, minute))
    }


    /**
     * Nested, not inner, so the activity is passed in explicitly. Being in the same file lets it
     * write the private dietInfo and tvFenshu.
     */
    class FeedCountConfirmListener(
        val feedCountDialog: NumberPickerDialog,
        val activity: VideoFeederPlanEditActivity // 传递外部类实例
    ) : ConfirmDialogListener {
        override fun onConfirmClick(dialog: Dialog) {
            dialog.dismiss()
        }

        /**
         * Copies the picked value into the entry and refreshes the portion label. This runs on
         * dismiss, not on the confirm click.
         */
        override fun onConfirmDismiss(dialog: Dialog) {
            // 确认出粮份数后更新显示
            Logger.info("onConfirmDismiss value:{}", feedCountDialog.getSelectedValue())
            activity.dietInfo.feedingPortions = feedCountDialog.getSelectedValue()
            activity.tvFenshu.text = String.format("%d%s", activity.dietInfo.feedingPortions, StringUtils2.getString(StringRes2.portionUnit))
        }
    }
}

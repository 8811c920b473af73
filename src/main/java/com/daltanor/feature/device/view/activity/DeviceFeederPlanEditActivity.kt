/*
 * Edits one feeding entry of a feeder plan (its time, meal name and portion count), either as a
 * new entry or as a change to an existing one, driven by the PlanEditStation read from the
 * launching intent. onCreate takes the entry from the station or builds a default one, and each
 * row's click opens a dialog that writes straight into dietInfo and refreshes the matching
 * TextView. Save and delete either return at once in guide mode or go through the presenter, which
 * gets this activity as its view. The render methods pack an action code, the entry and the list
 * position into a RESULT_OK intent and finish.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PlanEditStation
import com.daltanor.feature.device.presenter.DeviceFeederPlanEditPresenter

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.ConfirmDialogListener
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.DateParser
import unnamed.DefaultDeviceControl
import unnamed.DevicePlanEditView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.NameEditDialog
import unnamed.NumberPickerDialog
import unnamed.R
import unnamed.StringArrayRes
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.TimePickerDialog
import unnamed.ToastHelper

class DeviceFeederPlanEditActivity : BaseCompatActivity(), DevicePlanEditView {
    private lateinit var tvTimeContent: TextView
    private lateinit var tvNameContent: TextView
    lateinit var tvCountContent: TextView
    private lateinit var planList: DeviceFeederPlanList
    private lateinit var station: PlanEditStation
    lateinit var dietInfo: DeviceFeedPlanDiet
    /**
     * Built lazily on first use, so guide-mode sessions, which never call the presenter, never
     * construct it or its repository.
     */
    private val presenter by lazy {
        DeviceFeederPlanEditPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
    }

    /**
     * Reads the lateinit station, so it must not run before onCreate has assigned station;
     * otherwise it throws.
     */
    override fun getTopBarTitleResourceId(): Int {
        if (station.isAdd) {
            return StringRes2.titleAddPlan
        }
        return StringRes2.titleEditPlan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the delete button, the plan list, the entry and the title all depend on
        // the station.
        station = Router.Feeder.getPlanEditStation(intent)
        setContentView(R.layout.device_activity_feeder_plan_diet_edit)
        // Delete only applies to an existing entry, so the button is hidden and left unwired when
        // adding.
        if (station.isAdd) {
            findViewById<View>(R.id.btn_del).visibility = View.GONE
        } else {
            findViewById<View>(R.id.btn_del).apply {
                visibility = View.VISIBLE
                setOnClickListener(customClickListener)
            }
        }
        findViewById<View>(R.id.btn_save).setOnClickListener(customClickListener)
        tvTimeContent = findViewById(R.id.tv_time_content)
        tvNameContent = findViewById(R.id.tv_name_content)
        tvCountContent = findViewById(R.id.tv_content)
        findViewById<View>(R.id.item_time).setOnClickListener(customClickListener)
        findViewById<View>(R.id.item_name).setOnClickListener(customClickListener)
        findViewById<View>(R.id.item_feed_count).setOnClickListener(customClickListener)
        val planInfo = station.planInfo
        // planList is only ever assigned here; when the station carries no DeviceFeederPlanList
        // the activity is finished instead.
        if(planInfo is DeviceFeederPlanList) {
            planList = planInfo
        } else {
            finish()
        }
        val infoData = station.dietInfo
        // An existing entry is edited in place. Otherwise a new one gets status "0", the current
        // "HH:mm" time, a meal name and one portion.
        if (infoData is DeviceFeedPlanDiet) {
            dietInfo = infoData
        } else {
            dietInfo = DeviceFeedPlanDiet()
            dietInfo.status = "0"
            dietInfo.setDietTime(DateParser.formatNow(SimpleDateFormat("HH:mm", Locale.getDefault())))
            // Default meal name depends on the current hour
            val hour = DateParser.formatNow(SimpleDateFormat("HH", Locale.getDefault())).toInt()
            // Hours 5–9 pick name 0, 10–14 name 1, 15–20 name 2, and 21–23 or 0–4 fall to name 3;
            // at 14:30 the hour is 14, so name 1 is used.
            if (5 <= hour && hour < 10) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealNames)[0]
            } else if (10 <= hour && hour < 15) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealNames)[1]
            } else if (15 <= hour && hour < 21) {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealNames)[2]
            } else {
                dietInfo.dietTagName = StringUtils2.getStringArray(StringArrayRes.mealNames)[3]
            }
            dietInfo.feedingPortions = 1
        }
        tvTimeContent.text = dietInfo.getDietTime()
        tvNameContent.text = dietInfo.dietTagName
        // Shows the portion count followed by the unit string, e.g. 3 portions becomes "3" plus
        // the unit text.
        tvCountContent.text = String.format("%d%s", dietInfo.feedingPortions, StringUtils2.getString(StringRes2.portionUnit))
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * super.onClick runs first, then the view id selects the row dialog, save or delete.
     */
    override fun onClick(v: View?) {
        super.onClick(v);
        when(v?.id) {
            R.id.item_time ->
                handleTimeEdit()
            R.id.item_name ->
                handleNameEdit()
            R.id.item_feed_count ->
                handleFeedCount()
            R.id.btn_save ->
                if (station.isGuide) {
                    if (station.isAdd) {
                        renderAddSuccess(dietInfo)
                    } else {
                        renderUpdateSuccess(dietInfo)
                    }
                } else {
                    // Reject a time within five minutes of another plan in the same hour
                    var good = true
                    // Entries whose dietId equals the edited one are skipped so an entry never
                    // conflicts with itself. For example, "08:00" against a new "08:04" has the
                    // same hour and |4−0| = 4 < 5, which is a conflict, while "08:58" against
                    // "09:01" differs in hour and passes.
                    for (diet in planList.planDiets) {
                        val times =
                            diet.getDietTime().split(":")
                        val times2 =
                            dietInfo.getDietTime().split(":")
                        if (diet.dietId == dietInfo.dietId) {
                            continue
                        }
                        // Hours are compared as strings and minutes as integers, so this relies on
                        // both times being "HH:mm" with two parts.
                        if (times2[0] == times[0] && Math.abs(times2[1].toInt() - times[1].toInt()) < 5) {
                            good = false
                            ToastHelper.show(StringRes2.planTimeConflictTip)
                            break
                        }
                    }
                    if (!good) {
                        return
                    }
                    // The presenter receives the device id and the whole plan list along with the
                    // edited entry.
                    if (station.isAdd) {
                        presenter.addFeederPlanDiet(station.deviceId, planList, dietInfo)
                    } else {
                        presenter.updateFeederPlanDiet(station.deviceId, planList, dietInfo)
                    }
                }
            R.id.btn_del -> {
                handleDelete()
            }
        }
    }

    private fun handleDelete() {
        // The confirm button only dismisses the dialog; the delete itself runs in
        // onConfirmDismiss.
        ConfirmDialog2(this)
            .apply {
                setMessage(StringRes2.deletePlanConfirm)
                setConfirmListener(object : ConfirmDialogListener {
                    override fun onConfirmClick(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onConfirmDismiss(dialog: Dialog) {
                        // In guide mode the delete is reported back at once with no presenter
                        // call.
                        if (station.isGuide) {
                            renderDelSuccess(dietInfo.dietId)
                        } else {
                            presenter.deleteFeederPlanDiet(
                                station.deviceId,
                                planList,
                                dietInfo.dietId
                            )
                        }
                    }
                })
                show()
            }
    }

    private fun handleTimeEdit() {
        TimePickerDialog(this)
            .apply {
                // The picker starts at the stored time when it splits into exactly hour and
                // minute, otherwise at the current time.
                if (dietInfo.getDietTime().split(":").size == 2) {
                    val hour = dietInfo.getDietTime().split(":")[0].toInt()
                    val minute = dietInfo.getDietTime().split(":")[1].toInt()
                    setTime(hour, minute)
                } else {
                    val hour = DateParser.formatNow(SimpleDateFormat("HH", Locale.getDefault()))
                        .toInt()
                    val minute = DateParser.formatNow(SimpleDateFormat("mm", Locale.getDefault()))
                        .toInt()
                    setTime(hour, minute)
                }
                setOnTimeSetListener(object : TimePickerDialog.Listener {
                    override fun onTimeSet(hourOfDay: Int, minute: Int) {
                        Logger.log("hour:{} minute:{}", hourOfDay, minute)
                        // Stored zero-padded, e.g. 7 and 5 become "07:05", which keeps the
                        // split(":") parsing here and in the save check consistent.
                        dietInfo.setDietTime(String.format("%02d:%02d", hourOfDay, minute))
                        tvTimeContent.text = dietInfo.getDietTime()
                    }
                })
                show()
            }
    }

    private fun handleNameEdit() {
        NameEditDialog(activity)
            .apply {
                setName(dietInfo.dietTagName)
                setOnConfirmListener { dialog, editText ->
                    Logger.log("confirm change name:{}", editText?.text)
                    // An empty name or one longer than 12 by StringUtils2.length shows a toast and
                    // keeps the dialog open, leaving dietInfo unchanged.
                    if (StringUtils2.isEmpty(editText.formatText)) {
                        ToastHelper.show(StringRes2.nameEmptyTip)
                        return@setOnConfirmListener
                    }
                    if (StringUtils2.length(editText.formatText) > 12) {
                        ToastHelper.show(StringRes2.nameTooLongTip)
                        return@setOnConfirmListener
                    }
                    // The dialog is closed only once the name has passed both checks.
                    dialog?.dismiss()
                    dietInfo.dietTagName = editText.formatText
                    tvNameContent.text = dietInfo.dietTagName
                }
                show()
            }
    }

    private fun handleFeedCount() {
        Logger.log("handleFeedCount 出粮份数")
        NumberPickerDialog(this)
            .apply {
                // The picker opens at the entry's current portion count.
                setValue(dietInfo.feedingPortions, 10)
                setConfirmListener(object : ConfirmDialogListener {
                    override fun onConfirmClick(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    // The chosen count is applied when the dialog is dismissed, not in the confirm
                    // click itself.
                    override fun onConfirmDismiss(dialog: Dialog) {
                        Logger.log("onConfirmDismiss value:{}", getSelectedValue())
                        dietInfo.feedingPortions = getSelectedValue()
                        tvCountContent.text = String.format("%d%s", dietInfo.feedingPortions, StringUtils2.getString(StringRes2.portionUnit))
                    }
                })
                show()
            }
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Result action 1 means add. The caller gets the entry under "key_data" and station.position
     * under "key_position".
     */
    override fun renderAddSuccess(dietInfo: DeviceFeedPlanDiet) {
        Logger.log("renderAddSuccess:{}", dietInfo)
        Intent().apply {
            putExtra("key_action", 1)
            putExtra("key_data", dietInfo)
            putExtra("key_position", station.position)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    /**
     * Action 3 means delete. The activity's own dietInfo is returned as data; the dietId argument
     * is only logged.
     */
    override fun renderDelSuccess(dietId: Int) {
        Logger.log("renderDelSuccess:{}", dietId)
        Intent().apply {
            putExtra("key_action", 3)
            putExtra("key_data", dietInfo)
            putExtra("key_position", station.position)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    /**
     * Action 2 means update. The dietInfo parameter shadows the field, and the parameter is what
     * goes into the result.
     */
    override fun renderUpdateSuccess(dietInfo: DeviceFeedPlanDiet) {
        Logger.log("renderUpdateSuccess:{}", dietInfo)
        Intent().apply {
            putExtra("key_action", 2)
            putExtra("key_data", dietInfo)
            putExtra("key_position", station.position)
            setResult(RESULT_OK, this)
            finish()
        }
    }
}

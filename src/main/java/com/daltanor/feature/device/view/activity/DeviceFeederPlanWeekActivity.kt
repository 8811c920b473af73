/*
 * Shows a feeder plan's weekdays as seven check boxes and saves the chosen days through the
 * presenter. onCreate reads a PlanWeekStation from the launching intent. It shows the station's
 * plan at once, or fetches the plan by device id, and the presenter then calls renderPlanList with
 * it. Pressing save turns the boxes into a day string for saveWeekPlan. renderSuccess then hands
 * the resulting cycle back to the caller as the activity result and closes the screen. Days are
 * numbered 1 for Monday through 7 for Sunday, both when reading and when writing.
 */
package com.daltanor.feature.device.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PlanWeekStation
import com.daltanor.feature.device.presenter.DeviceFeederPlanWeekPresenter
import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceFeederPlanView
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2 as StringUtils

class DeviceFeederPlanWeekActivity: BaseCompatActivity(), DeviceFeederPlanView {
    companion object {
        /**
         * Builds the presenter with this activity as its view and a repository assembled from a
         * command source and a default device control.
         */
        private fun createPresenter(activity: DeviceFeederPlanWeekActivity): DeviceFeederPlanWeekPresenter {
            return DeviceFeederPlanWeekPresenter(
                activity,
                DeviceRepository3(CommandSource(), DefaultDeviceControl())
            )
        }
    }
    /**
     * Created on first use; in the shown code that is either the plan load in onCreate or a save
     * press.
     */
    private val presenter: DeviceFeederPlanWeekPresenter by lazy { createPresenter(this) }
    private lateinit var cbFriday: CheckBox
    private lateinit var cbMonday: CheckBox
    private lateinit var cbSaturday: CheckBox
    private lateinit var cbSunday: CheckBox
    private lateinit var cbThursday: CheckBox
    private lateinit var cbTuesday: CheckBox
    private lateinit var cbWednesday: CheckBox
    /**
     * Set from the station or by renderPlanList; onClick checks isInitialized, so save does
     * nothing before a plan is known.
     */
    private lateinit var planList: DeviceFeederPlanList
    private lateinit var station: PlanWeekStation

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.planWeekTitle
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The check boxes share this listener too, so only the save button id acts here, and only
        // once a plan is present.
        if (v?.id == ResourceIds2.btnSave && ::planList.isInitialized) {
            // Builds the day list in Monday-to-Sunday order; for example, with Monday, Wednesday
            // and Sunday checked it gives "1,3,7".
            val sbWeekPlan = StringBuilder()
            if (cbMonday.isChecked) {
                sbWeekPlan.append("1,")
            }
            if (cbTuesday.isChecked) {
                sbWeekPlan.append("2,")
            }
            if (cbWednesday.isChecked) {
                sbWeekPlan.append("3,")
            }
            if (cbThursday.isChecked) {
                sbWeekPlan.append("4,")
            }
            if (cbFriday.isChecked) {
                sbWeekPlan.append("5,")
            }
            if (cbSaturday.isChecked) {
                sbWeekPlan.append("6,")
            }
            if (cbSunday.isChecked) {
                sbWeekPlan.append("7")
            }
            // The plan id and open flag pass through from the loaded plan unchanged; only the
            // cycle comes from the boxes.
            presenter.saveWeekPlan(
                station.deviceId,
                planList.feederPlanId,
                sbWeekPlan.toString(),
                planList.isPlanOpen
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The station is read first because its plan or device id decides what happens at the end
        // of onCreate.
        station = Router.Feeder.getPlanWeekStation(intent)
        setContentView(AppResourceIds.activityFeederPlanWeek)
        cbSunday = findViewById(ResourceIds2.cbSunday)
        cbMonday =  findViewById(ResourceIds2.cbMonday)
        cbTuesday = findViewById(ResourceIds2.cbTuesday)
        cbWednesday = findViewById(ResourceIds2.cbWednesday)
         cbThursday = findViewById(ResourceIds2.cbThursday)
         cbFriday = findViewById(ResourceIds2.cbFriday)
         cbSaturday = findViewById(ResourceIds2.cbSaturday)
        findViewById<View>(ResourceIds2.btnSave)
            .setOnClickListener(customClickListener)
        cbSunday.isEnabled = true
        cbMonday.isEnabled = true
        cbTuesday.isEnabled = true
        cbWednesday.isEnabled = true
        cbThursday.isEnabled = true
        cbFriday.isEnabled = true
        cbSaturday.isEnabled = true
        cbSunday.setOnClickListener(customClickListener)
        cbMonday.setOnClickListener(customClickListener)
        cbTuesday.setOnClickListener(customClickListener)
        cbWednesday.setOnClickListener(customClickListener)
        cbThursday.setOnClickListener(customClickListener)
        cbFriday.setOnClickListener(customClickListener)
        cbSaturday.setOnClickListener(customClickListener)
        // A plan carried in the intent is shown directly. Otherwise a positive device id starts a
        // load whose result arrives in renderPlanList. With neither, the screen closes.
        val entity = station.planInfo
        if (entity is DeviceFeederPlanList) {
            planList = entity
            renderPlanList(entity)
        } else {
            if (station.deviceId > 0) {
                presenter.loadPlanList(station.deviceId)
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun renderPlanList(plans: DeviceFeederPlanList) {
        Logger.log("renderPlanList:{}",plans)
        planList = plans
        // Each box is checked when the cycle string holds its digit, so "1,3,7" checks Monday,
        // Wednesday and Sunday and clears the rest.
        cbMonday.isChecked = StringUtils.contains(plans.planCycle, "1", false)
        cbTuesday.isChecked = StringUtils.contains(plans.planCycle, "2", false)
        cbWednesday.isChecked = StringUtils.contains(plans.planCycle, "3", false)
        cbThursday.isChecked = StringUtils.contains(plans.planCycle, "4", false)
        cbFriday.isChecked = StringUtils.contains(plans.planCycle, "5", false)
        cbSaturday.isChecked = StringUtils.contains(plans.planCycle, "6", false)
        cbSunday.isChecked = StringUtils.contains(plans.planCycle, "7", false)
    }

    /**
     * Called by the presenter after a successful save; the cycle string goes back to the caller
     * under "key_data", and feederPlanCycle is not used here.
     */
    override fun renderSuccess(feederPlanCycle: List<Int>, cycle: String) {
        Logger.log("renderSuccess :{}", cycle)
        val intent = Intent()
        intent.putExtra("key_data", cycle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }
}

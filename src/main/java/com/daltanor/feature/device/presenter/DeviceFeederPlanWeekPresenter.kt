/*
 * Saves the weekly cycle of a feeder plan and loads the plan for DeviceFeederPlanView.
 * saveWeekPlan turns a comma-separated string into integers and sends them through saveFeederPlan
 * with all three lists empty, so only the cycle and the enable flag carry data. Both methods show
 * loading on start and hide it on success or failure.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.DeviceFeederPlanView
import unnamed.DeviceRepository3
import unnamed.Logger
import java.util.LinkedList

class DeviceFeederPlanWeekPresenter(
    val deviceView: DeviceFeederPlanView,
    val deviceRepository: DeviceRepository3
) : BasePresenter<DeviceFeederPlanView, DeviceRepository3>(deviceView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    fun view(): DeviceFeederPlanView {
        return deviceView
    }

    fun loadPlanList(deviceId: Long) {
        deviceRepository.getFeederPlanList(deviceId, true)
            .subscribe(object : BaseObserver<DeviceFeederPlanList>() {
                override fun onStart() {
                    super.onStart()
                    view().showLoading()
                }

                override fun onSuccess(result: DeviceFeederPlanList) {
                    super.onSuccess(result)
                    view().renderPlanList(result)
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                }
            })
    }

    /**
     * Parsing example: "1,,3," splits into "1", "", "3" and "", the blank parts are skipped, and
     * the cycle is [1, 3]. toInt does not trim, so " 3" or a non-numeric part throws
     * NumberFormatException before any request is made. An empty string gives an empty cycle,
     * which is still sent.
     */
    fun saveWeekPlan(deviceId: Long, feederPlanId: Int, planCycle: String, enable: Boolean) {
        val feederPlanCycle = LinkedList<Int>()
        for (time in planCycle.split(",").toList()) {
            if (!time.isBlank()) {
                feederPlanCycle.add(time.toInt())
            }
        }

        Logger.info(
            "feederPlanCycle size:{} planCycle:{}",
            feederPlanCycle.size, planCycle
        )

        deviceRepository.saveFeederPlan(
            deviceId,
            feederPlanId,
            feederPlanCycle,
            LinkedList(),
            LinkedList(),
            LinkedList(),
            enable,
            true
        )
            .subscribe(object : BaseObserver<Void>() {
                override fun onStart() {
                    super.onStart()
                    view().showLoading()
                }

                override fun onSuccess(result: Void) {
                    super.onSuccess(result)
                    // The view gets both the parsed list and the string it came from.
                    view().renderSuccess(feederPlanCycle, planCycle)
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                }
            })
    }
}

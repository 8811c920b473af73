/*
 * Edits a single diet inside a feeder plan. Every method sends the change through one repository
 * call, updateFeederPlan, which takes three lists in this order: deleted diet ids, added diets,
 * updated diets. Each method fills exactly one of these lists with one item and leaves the other
 * two empty. The plan id, cycle and open flag are copied unchanged from the request. On success
 * the view gets the diet or id that was sent, not data from the repository. On failure only
 * loading is hidden.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.framwork.BasePresenter
import unnamed.DeviceRepository3
import unnamed.DevicePlanEditView
import unnamed.Logger
import unnamed.BaseObserver
import java.util.LinkedList

class DeviceFeederPlanEditPresenter(val view: DevicePlanEditView, private val model: DeviceRepository3) :
    BasePresenter<DevicePlanEditView, DeviceRepository3>(view, model) {

    override fun destroy() {
        super.destroy()
    }

    /**
     * The diet is placed in the second list, so it is sent as an addition.
     */
    fun addFeederPlanDiet(deviceId: Long, request: DeviceFeederPlanList, data: DeviceFeedPlanDiet) {
        val addDiets: MutableList<DeviceFeedPlanDiet> = LinkedList()
        addDiets.add(data)
        Logger.d("updateFeederPlan diet:{}", data)
        model.updateFeederPlan(
            deviceId,
            request.feederPlanId,
            request.feederPlanCycle,
            LinkedList(),
            addDiets,
            LinkedList(),
            request.isPlanOpen,
            true
        ).subscribe(object : BaseObserver<Void>() {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            // The callback value is named result, so data below still means the diet argument.
            // Renaming it to data would hand the Void to renderAddSuccess.
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                view.renderAddSuccess(data)
                view.hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view.hideLoading()
            }
        })
    }

    /**
     * Only the diet id is needed to delete. It goes in the first list, and the same id is handed
     * to renderDelSuccess.
     */
    fun deleteFeederPlanDiet(deviceId: Long, request: DeviceFeederPlanList, id: Int) {
        val deleteDiets: MutableList<Int> = LinkedList()
        deleteDiets.add(id)
        Logger.d("updateFeederPlan dietId:{}", id)
        model.updateFeederPlan(
            deviceId,
            request.feederPlanId,
            request.feederPlanCycle,
            deleteDiets,
            LinkedList(),
            LinkedList(),
            request.isPlanOpen,
            true
        ).subscribe(object : BaseObserver<Void>() {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            override fun onSuccess(data: Void) {
                super.onSuccess(data)
                view.renderDelSuccess(id)
                view.hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view.hideLoading()
            }
        })
    }

    /**
     * The diet goes in the third list, so it is sent as an update. No separate id is passed, only
     * the entity.
     */
    fun updateFeederPlanDiet(deviceId: Long, request: DeviceFeederPlanList, data: DeviceFeedPlanDiet) {
        val updatePlans: MutableList<DeviceFeedPlanDiet> = LinkedList()
        updatePlans.add(data)
        Logger.d("updateFeederPlan diet:{}", data)
        model.updateFeederPlan(
            deviceId,
            request.feederPlanId,
            request.feederPlanCycle,
            LinkedList(),
            LinkedList(),
            updatePlans,
            request.isPlanOpen,
            true
        )
            .subscribe(object : BaseObserver<Void>() {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onSuccess(result: Void) {
                    super.onSuccess(result)
                    view.hideLoading()
                    view.renderUpdateSuccess(data)
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view.hideLoading()
                }

            })

    }
}

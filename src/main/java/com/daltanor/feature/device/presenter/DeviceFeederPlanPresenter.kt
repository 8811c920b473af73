/*
 * Drives the feeder plan screen by calling DeviceRepository3 and reporting results to
 * PlanListView. Every public method that calls the repository shows loading in onStart and hides
 * it in both onSuccess and onFailed. All plan edits go through saveFeederPlan with one argument
 * order: device id, plan id, cycle, three lists, enable flag, true. Which of the three lists is
 * filled sets the kind of edit: updateFeederPlan fills the first two, and the status toggles fill
 * only the third. Diet status is stored as "0" when enabled and "1" when disabled. The toggles
 * patch the caller's DeviceFeederPlanList in place after success instead of reloading it.
 */
package com.daltanor.feature.device.presenter

import io.reactivex.Observable

import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.DeviceRepository3
import unnamed.Logger
import unnamed.PlanListView
import java.util.LinkedList

class DeviceFeederPlanPresenter(
    val deviceView: PlanListView,
    val deviceRepository: DeviceRepository3
) : BasePresenter<PlanListView, DeviceRepository3>(deviceView, deviceRepository) {

    override fun destroy() {
        super.destroy()
    }

    fun view(): PlanListView {
        return deviceView
    }

    /**
     * Fetches the device's plan and hands the whole list to renderPlanList; on failure only the
     * loading state is cleared.
     */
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

    fun updateFeederPlan(
        deviceId: Long,
        feederPlanCycle: List<Int>,
        diets: List<DeviceFeedPlanDiet>,
        enable: Boolean
    ) {
        // The diets are copied into a new LinkedList because saveFeederPlanCycle takes that type,
        // so the caller's list itself is not handed on.
        val dietList = LinkedList<DeviceFeedPlanDiet>()
        dietList.addAll(diets)
        Logger.info("updateFeederPlan diet:{}", diets)
        // Load the current plan, save the changes against it, then reload the plan
        deviceRepository.getFeederPlanList(deviceId, true).flatMap {
            saveFeederPlanCycle(it, deviceId, feederPlanCycle, dietList, enable)
        }.flatMap {
            fetchFeederPlanList(deviceId)
        }
            .subscribe(object : BaseObserver<DeviceFeederPlanList>() {
                override fun onStart() {
                    super.onStart()
                    view().showLoading()
                }

                override fun onSuccess(result: DeviceFeederPlanList) {
                    super.onSuccess(result)
                    // Edits are reported through renderAddSuccess, not renderPlanList, so the view
                    // can tell an edit from a plain load.
                    view().renderAddSuccess(result)
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                }
            })
    }

    /**
     * The plan id comes from the freshly fetched plan, so callers of updateFeederPlan never pass
     * one. The dietId of each diet already in the plan is collected in plan order: diets with ids
     * 4 and 9 give [4, 9]. A plan with no diets gives an empty list. That list goes in the fourth
     * position, the new diets in the fifth and an empty list in the sixth.
     */
    private fun saveFeederPlanCycle(
        deviceFeederPlanList: DeviceFeederPlanList,
        deviceId: Long,
        feederPlanCycle: List<Int>,
        dietTimeList: LinkedList<DeviceFeedPlanDiet>,
        enable: Boolean
    ): Observable<Void> {

        val feedingPortionList = LinkedList<Int>()
        for (dietEntity in deviceFeederPlanList.planDiets) {
            feedingPortionList.add(dietEntity.dietId)
        }

        return deviceRepository.saveFeederPlan(
            deviceId,
            deviceFeederPlanList.feederPlanId,
            feederPlanCycle,
            feedingPortionList,
            dietTimeList,
            LinkedList(),
            enable,
            true
        )
    }

    /**
     * Makes the same request as loadPlanList but returns the Observable unsubscribed, so
     * updateFeederPlan can chain it.
     */
    private fun fetchFeederPlanList(deviceId: Long): Observable<DeviceFeederPlanList> {
        return deviceRepository.getFeederPlanList(deviceId, true)
    }

    /**
     * Sends only this one diet, with its new status, in the sixth position. The cycle is taken
     * from the caller's list and the other two lists are empty.
     */
    fun updateDietStatus(
        deviceId: Long,
        feederPlanId: Int,
        dietEntity: DeviceFeedPlanDiet,
        deviceFeederPlanList: DeviceFeederPlanList,
        enable: Boolean
    ) {
        Logger.info("feederPlanCycle enable:{}", enable)
        val planDietsList = LinkedList<DeviceFeedPlanDiet>()
        // dietEntity itself is changed here, before the request runs, while the matching entries
        // in deviceFeederPlanList change only on success.
        dietEntity.status = if (enable) "0" else "1"
        planDietsList.add(dietEntity)

        deviceRepository.saveFeederPlan(
            deviceId,
            feederPlanId,
            deviceFeederPlanList.feederPlanCycle,
            LinkedList(),
            LinkedList(),
            planDietsList,
            enable,
            true
        ).subscribe(object : BaseObserver<Void>() {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                // Matching is by dietId, so the list entry is updated even when dietEntity is a
                // separate copy, and every entry with that id gets the status. The view is then
                // re-rendered from the patched list, without another fetch.
                deviceFeederPlanList.planDiets.forEach {
                    if (dietEntity.dietId == it.dietId) {
                        it.status = if (enable) "0" else "1"
                    }
                }
                view().renderPlanList(deviceFeederPlanList)
                view().hideLoading()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view().hideLoading()
            }
        })
    }

    /**
     * Each diet is copied with five fields and the new status set, so the caller's entries stay
     * unchanged until the save succeeds. A plan with no diets still sends a save with an empty
     * sixth list.
     */
    fun updateAllDietStatus(
        deviceId: Long,
        feederPlanId: Int,
        deviceFeederPlanList: DeviceFeederPlanList,
        enable: Boolean
    ) {
        Logger.info("feederPlanCycle enable:{}", enable)
        val planDietsList = LinkedList<DeviceFeedPlanDiet>()
        for (dietEntity in deviceFeederPlanList.planDiets) {
            val feedPlanDiet = DeviceFeedPlanDiet().apply {
                dietId = dietEntity.dietId
                feedingPortions = dietEntity.feedingPortions
                dietTag = dietEntity.dietTag
                dietTime = dietEntity.dietTime
                dietTagName = dietEntity.dietTagName
                this.status = if (enable) "0" else "1"
            }
            planDietsList.add(feedPlanDiet)
        }
        deviceRepository.saveFeederPlan(
            deviceId,
            feederPlanId,
            deviceFeederPlanList.feederPlanCycle,
            LinkedList(),
            LinkedList(),
            planDietsList,
            enable,
            true
        ).subscribe(object : BaseObserver<Void>() {
            override fun onStart() {
                super.onStart()
                view().showLoading()
            }

            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                // Unlike updateDietStatus, loading is hidden before the re-render, and renderEnd
                // is called after the patched list is shown.
                view().hideLoading()
                deviceFeederPlanList.planDiets.forEach {
                    it.status = if (enable) "0" else "1"
                }
                view().renderPlanList(deviceFeederPlanList)

                view().renderEnd()
            }

            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                view().hideLoading()
            }
        })
    }

    /**
     * Ends the device's feeder plan through the repository and signals the view with renderEnd on
     * success.
     */
    fun endFeederPlan(deviceId: Long) {
        deviceRepository.endFeederPlan(deviceId, true)
            .subscribe(object : BaseObserver<Void>() {
                override fun onStart() {
                    super.onStart()
                    view().showLoading()
                }

                override fun onSuccess(result: Void) {
                    super.onSuccess(result)
                    view().renderEnd()
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                }
            })
    }

    /**
     * Loads the device's DeviceInfoEntity so the plan screen can show device details through
     * renderInfo.
     */
    fun loadDeviceInfo(deviceId: Long, modelType: String) {
        deviceRepository.getDeviceInfo(deviceId, modelType, true)
            .subscribe(object : BaseObserver<DeviceInfoEntity>() {
                override fun onStart() {
                    super.onStart()
                    view().showLoading()
                }

                override fun onSuccess(result: DeviceInfoEntity) {
                    super.onSuccess(result)
                    view().renderInfo(result)
                    view().hideLoading()
                }

                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    view().hideLoading()
                }
            })
    }
}

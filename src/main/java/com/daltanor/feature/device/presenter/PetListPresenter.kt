/*
 * Loads the pet list, and the feeder plans for a set of ids, for the list screen. Both methods
 * subscribe a BaseObserver to a repository request: onStart shows loading, success hides it and
 * renders the data, and failure only hides it.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.Logger
import unnamed.PetListView
import unnamed.PetRepository

class PetListPresenter(private val view: PetListView, private val repository: PetRepository) : BasePresenter<PetListView,PetRepository>(view,repository){
    override fun destroy() {
        super.destroy()
    }

    /**
     * All ids go in one request. The reply is a single DeviceFeederPlanList that is rendered
     * whole, and the ids are logged beside it.
     */
    fun loadFeederPlans(ids: List<Long>) {
       val request = repository.getFeederPlans(ids,true)
        request.subscribe(object : BaseObserver<DeviceFeederPlanList>(repository){
            override fun onSuccess(data: DeviceFeederPlanList) {
                super.onSuccess(data)
                Logger.debug("getFeederPlans:{} {}", ids, data)
                view.hideLoading()
                view.renderPlans(data)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }


            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }

    /**
     * The list is rendered exactly as returned, with no filtering or ordering applied here.
     */
    fun loadPets() {
        val request = repository.getPets(true)
        request.subscribe(object : BaseObserver<List<Pet>>(repository){
            override fun onSuccess(data: List<Pet>) {
                super.onSuccess(data)
                view.hideLoading()
                view.renderPetList(data)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }


            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }


}

/*
 * Searches breeds by keyword and shows the matches. searchBreeds subscribes a BaseObserver to the
 * repository search: onStart shows loading, success hides it and renders the list, and failure
 * only hides it.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.feature.device.repository.entity.PetBreed
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.PetBreedSearchView
import unnamed.PetRepository

class PetBreedSearchPresenter(private val view: PetBreedSearchView, private val repository: PetRepository,) : BasePresenter<PetBreedSearchView,PetRepository>(view,repository){

    override fun destroy() {
        super.destroy()
    }

    fun searchBreeds(keyword: String) {
        val request = repository.searchBreeds(keyword,true)
        request.subscribe(object : BaseObserver<List<PetBreed>>(repository){
            override fun onSuccess(data: List<PetBreed>) {
                super.onSuccess(data)
                view.hideLoading()
                view.renderBreedList(data)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }


            // Turns loading on; onSuccess and onFailed above both turn it off again, so either
            // outcome ends the loading state.
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }


}

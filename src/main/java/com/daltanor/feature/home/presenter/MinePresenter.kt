/*
 * Fetches the 'mine' page configuration from the repository, held as model, and passes it to the
 * view when it arrives. The call is logged before the request starts.
 */
package com.daltanor.feature.home.presenter

import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.home.repository.entity.MinePageEntity
import unnamed.BaseObserver
import unnamed.BaseView
import unnamed.Logger
import unnamed.MinePageRepository
import unnamed.MineView

class MinePresenter(private val renderView: MineView, repository: MinePageRepository) : BasePresenter<BaseView, MinePageRepository>(renderView, repository) {

    fun loadMineConfig() {
        Logger.info("getMineConfigInfo")
        // The observer receives model, like the observers in the other presenters. Failures are
        // handled only by BaseObserver, because onFailed is not overridden here.
        val observer: BaseObserver<MinePageEntity> = object : BaseObserver<MinePageEntity>(model) {

            override fun onStart() {
                super.onStart()
            }

            override fun onSuccess(data: MinePageEntity) {
                super.onSuccess(data)
                Logger.info("getMineConfigInfo data:{}", data)
                renderView.renderMine(data)
            }
        }
        model.loadMinePage().subscribe(observer)
    }
}

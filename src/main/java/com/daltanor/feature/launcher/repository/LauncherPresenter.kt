/*
 * Asks the repository for the mall splash ad positions and passes the result to the render view.
 * If the request fails, the view gets an empty list, so it is called on either outcome and never
 * needs to tell an error apart from having no ads.
 */
package com.daltanor.feature.launcher.repository

import com.daltanor.common.entity.AdPositionEntity
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.BaseView
import unnamed.CollectionUtils
import unnamed.LauncherRepository
import unnamed.LauncherView
import unnamed.Logger

class LauncherPresenter(val renderView: LauncherView, repository: LauncherRepository) :
    BasePresenter<BaseView, LauncherRepository>(renderView, repository) {

    /**
     * Subscribes to the repository stream. Each outcome calls the base observer's handler first
     * and then calls renderMallSplash.
     */
    fun loadMallSplash() {
        model.getMallSplash().subscribe(object : BaseObserver<List<AdPositionEntity>>() {
            override fun onSuccess(data: List<AdPositionEntity>) {
                super.onSuccess(data)
                Logger.info("getMallSplash data:{}", data)
                renderView.renderMallSplash(data)
            }

            override fun onFailed(ex: Throwable) {
                super.onFailed(ex)
                Logger.info("getMallCampaign error:{}", ex)
                // An empty list stands in for the failed request, so the view renders with no
                // splash ads.
                renderView.renderMallSplash(CollectionUtils.emptyList())
            }
        })

    }

}

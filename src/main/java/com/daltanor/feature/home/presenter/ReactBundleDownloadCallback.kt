/*
 * Observes the React bundle download started by HomePresenter. It logs the saved path on success
 * and the error on failure, and nothing else reacts to the result.
 */
package com.daltanor.feature.home.presenter

import unnamed.BaseObserver
import unnamed.Logger
import unnamed.MinePageRepository

class ReactBundleDownloadCallback(mineRepository: MinePageRepository) : BaseObserver<String>(mineRepository) {

    override fun onSuccess(path: String) {
        super.onSuccess(path)
        Logger.info("downloadReactBundle path:{}", path)
    }

    override fun onFailed(t: Throwable) {
        super.onFailed(t)
        Logger.debug("downloadReactBundle error:{}", t)
    }
}

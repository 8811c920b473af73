/*
 * Gets a bundle path for the trade view from the model and passes it to showPage. On failure it
 * uses the cached react_native_path value, but only when StringChecks finds it non-empty;
 * otherwise the view receives no call at all.
 */
package com.daltanor.feature.trade.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.CacheManager
import unnamed.Logger
import unnamed.StringChecks
import unnamed.ReactNativeBundleApi as TradeRepository
import unnamed.TradeView

class TradePresenter(loadingView: TradeView, repository: TradeRepository) :
    BasePresenter<TradeView, TradeRepository>(loadingView, repository) {

    /**
     * This field is non-null, so the callbacks below call showPage without a null check.
     */
    private val view: TradeView = loadingView

    fun loadReactNativeBundle() {
        Logger.debug("getReactNativeBundleLite")
        model.getReactNativeBundle().subscribe(object : BaseObserver<String>(model) {
            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                // Fall back to the cached bundle path
                val path = CacheManager.getInstance().getString("react_native_path", "")
                Logger.debug("error:{} path:{}", e.message, path)
                if (StringChecks.isNotEmpty(path)) {
                    Logger.debug("加载缓存 path:{}", e.message)

                    view.showPage(path)
                }
            }
            override fun onSuccess(path: String) {
                super.onSuccess(path)
                Logger.debug("path:{}", path)
                view.showPage(path)
            }
        })
    }
}

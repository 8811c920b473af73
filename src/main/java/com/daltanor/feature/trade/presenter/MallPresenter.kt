/*
 * Gets a React Native bundle path from the model and hands it to the view's showPage. If the
 * request fails, it reads the path cached under react_native_path instead and shows the page only
 * when that path is not empty.
 */
package com.daltanor.feature.trade.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.CacheManager
import unnamed.Logger
import unnamed.ReactNativeBundleApi as MallRepository
import unnamed.TradeView as MallView
import unnamed.StringChecks

class MallPresenter(view: MallView, repository: MallRepository) : BasePresenter<MallView, MallRepository>(view, repository) {

    private val view: MallView? = view
    private val repository: MallRepository = repository
    fun loadReactNativeBundle() {
        Logger.debug("getReactNativeBundleLite")
        model.getReactNativeBundle().subscribe(object : BaseObserver<String>(model) {
            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                // Fall back to the cached bundle path
                val path = CacheManager.getInstance().getString("react_native_path", "")
                Logger.debug("error:{} path:{}", e.message, path)
                // When the cache is empty as well, a failure ends here and showPage is never
                // called.
                if (StringChecks.isNotEmpty(path)) {
                    Logger.debug("加载缓存 path:{}", e.message)

                    view?.showPage(path)
                }
            }
            override fun onSuccess(path: String) {
                super.onSuccess(path)
                Logger.debug("path:{}", path)
                view?.showPage(path)
            }
        })
    }
}

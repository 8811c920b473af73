/*
 * Loads the home screen in stages tied to the view's lifecycle: start, loadData, onFirstShow and
 * loadAfterFirstShow each trigger their own requests. Navigation tabs are cached as JSON under one
 * key in Analytics storage. A cached list renders at once, and the server's list later replaces
 * both the screen and the cache. The upgrade check, the mall campaign and the React bundle
 * download only log their failures. The first two render to the view only when there is something
 * to show.
 */
package com.daltanor.feature.home.presenter

import com.google.gson.reflect.TypeToken
import com.daltanor.common.entity.AdPositionEntity
import com.daltanor.common.entity.AppUpgradeEntity
import com.daltanor.common.entity.HomeTabEntity
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import unnamed.Analytics
import unnamed.BaseObserver
import unnamed.BaseView
import unnamed.HomeCacheKeys
import unnamed.HomeRepository
import unnamed.HomeView
import unnamed.Logger
import unnamed.MinePageRepository
import unnamed.NotificationRepository
import unnamed.StringUtils2

class HomePresenter(private val view: HomeView, val homeRepository: HomeRepository, private val notificationRepository: NotificationRepository, private val mineRepository: MinePageRepository) : BasePresenter<BaseView, HomeRepository>(view, homeRepository) {
    private val cacheKey: String = HomeCacheKeys.homeTagKey()

    /** Until the cache or the server gives tabs, the built-in home, mall and mine tabs show. */
    fun start() {
        // An empty render happens only when no tab JSON is cached. With a cache,
        // loadHomeTagConfig's onStart renders the cached tabs instead.
        if (StringUtils2.isEmpty(Analytics.getInstance().getString(cacheKey, ""))) {
            view.renderNavigationIcon(emptyList())
        }
    }

    fun loadData() {
        loadHomeTagConfig()
    }

    fun onFirstShow() {
        checkAppUpgrade()
    }

    fun loadAfterFirstShow() {
        downloadReactBundle()
        loadMallCampaign()
    }

    fun loadHomeTagConfig() {
        val observer: BaseObserver<List<HomeTabEntity>> = object : BaseObserver<List<HomeTabEntity>>(homeRepository) {
            override fun onStart() {
                super.onStart()
                // This runs when the request starts, so cached tabs appear before the network
                // answers. onSuccess later overwrites them with fresh data.
                val cache = Analytics.getInstance().getString(cacheKey, "")
                Logger.info("getHomeTagConfig cache:{}", cache)
                if (!StringUtils2.isEmpty(cache)) {
                    val homeTagList = AppTools.getGson().fromJson<List<HomeTabEntity>>(cache, object : TypeToken<List<HomeTabEntity>>() {}.type)
                    view.renderNavigationIcon(homeTagList)
                }
            }

            override fun onSuccess(data: List<HomeTabEntity>) {
                super.onSuccess(data)
                Logger.debug("getHomeTagConfig size:{}", data.size)
                view.renderNavigationIcon(data)
                // The fresh list is saved after rendering, so the next launch reads it back
                // through the TypeToken as List<HomeTabEntity>.
                Analytics.getInstance().putString(cacheKey, AppTools.getGson().toJson(data))
            }

            override fun onFailed(t: Throwable) {
                super.onFailed(t)
                Logger.debug("getHomeTagConfig error:{}", t)
            }
        }
        homeRepository.homeTagConfig.subscribe(observer)
    }

    fun checkAppUpgrade() {
        val observer: BaseObserver<AppUpgradeEntity> = object : BaseObserver<AppUpgradeEntity>(homeRepository) {
            override fun onSuccess(data: AppUpgradeEntity) {
                super.onSuccess(data)
                Logger.debug("checkAppUpgrade data:{}", data)
                // Nothing is shown when hasNew() is false or when the request fails.
                if (data.hasNew()) {
                    view.renderAppUpdate(data)
                }
            }

            override fun onFailed(t: Throwable) {
                super.onFailed(t)
                Logger.debug("checkAppUpgrade error:{}", t)
            }
        }
        homeRepository.appUpgrade.subscribe(observer)
    }

    fun downloadReactBundle() {
        Logger.info("downloadReactBundle")
        // ReactBundleDownloadCallback handles the result, and it only logs the path or the error.
        mineRepository.downloadReactBundle()
            .subscribe(ReactBundleDownloadCallback(mineRepository))
    }

    fun loadMallCampaign() {
        val observer: BaseObserver<List<AdPositionEntity>> = object : BaseObserver<List<AdPositionEntity>>(homeRepository) {
            override fun onSuccess(data: List<AdPositionEntity>) {
                super.onSuccess(data)
                Logger.debug("getMallCampaign data:{}", data)
                // An empty campaign list shows no dialog.
                if (!data.isEmpty()) {
                    view.renderMallCampaignDialog(data)
                }
            }

            override fun onFailed(t: Throwable) {
                super.onFailed(t)
                Logger.debug("getMallCampaign error:{}", t)
            }
        }
        homeRepository.mallCampaign.subscribe(observer)
    }
}

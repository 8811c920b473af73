/*
 * Builds the mall screen as a React Native view inside a native fragment. When the view is created
 * it shows the loading bar and packs account, device and routing data into a JSON string under the
 * "data" prop. It then creates the ReactFragmentDelegate for the cached component name and hands
 * it the saved state. On first window show it either loads the component through loadAppDebug or
 * shows the splash and asks the presenter to load the bundle. showPage then loads the component at
 * a path, and the splash and block-loading callbacks toggle the loading bar.
 */
package com.daltanor.feature.trade.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseReactFragment
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.trade.R
import com.daltanor.feature.trade.presenter.MallPresenter
import org.json.JSONObject
import unnamed.CacheManager
import unnamed.Logger
import unnamed.NetUtils
import unnamed.ReactFragmentDelegate
import unnamed.ReactVersions
import unnamed.ReactNativeBundleApi
import unnamed.ReactViewCallback
import unnamed.TradeView
import unnamed.StringUtils

class MallFragment : BaseReactFragment(), ReactViewCallback, TradeView {

    /**
     * Shown on create and by showSplashView. It is hidden by hideSplashView, by
     * onBlockLoadingVisible(false) and when the page is hidden.
     */
    private var loadingBar: ProgressBar? = null
    private var container: FrameLayout? = null

    /**
     * Assigned in loadInitialProps. onWindowFirstShow and showPage read it, so running either of
     * them before createView would throw UninitializedPropertyAccessException.
     */
    private lateinit var componentName: String
    private var initialProps: Bundle? = null

    /**
     * The presenter is built on the first read of mPresenter, in onWindowFirstShow, with this
     * fragment as its view.
     */
    private val presenter = lazy {
        MallPresenter(this, ReactNativeBundleApi())
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_mall, container, false)
        loadingBar = rootView.findViewById(R.id.loading_bar)
        this.container = rootView.findViewById(R.id.container)
        loadingBar?.visibility = View.VISIBLE
        // loadInitialProps is what assigns reactDelegate, so it has to run before the onCreate
        // call below.
        loadInitialProps()
        reactDelegate!!.onCreate(savedInstanceState)
        return rootView
    }

    val mPresenter get() = presenter.value

    private fun loadInitialProps() {
        if (initialProps == null) {
            initialProps = Bundle()
        }
        val data = JSONObject()
        val account = JSONObject()
        // The same auth token goes under both "token" and "authToken", and the same secret under
        // both "ss" and "authSecret".
        account.put("token", AccountManager.getAccount().getAuthInfo().authToken)
        account.put("ss", AccountManager.getAccount().authInfo.authSecret)
        account.put("authToken", AccountManager.getAccount().authInfo.authToken)
        account.put("authSecret", AccountManager.getAccount().authInfo.authSecret)
        account.put("authType", AppTools.appInfo.authType)
        account.put("username", AccountManager.getAccount().userInfo.username)
        account.put("userId", AccountManager.getAccount().userInfo.userId)
        data.put("account", account)
        val env = JSONObject()
        env.put("address", AppTools.getNetworkHolder().config.baseUrl) // 客户端IP
        var deviceModel = AppTools.appInfo.deviceModel
        // Long models are cut to their first 64 characters, so a 70-character model sends only 64.
        // An empty model is sent as "unknown".
        if (deviceModel != null && deviceModel.length > 64) {
            deviceModel = deviceModel.substring(0, 64)
        } else if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown"
        }
        env.put("deviceModel", deviceModel) // 手机型号
        env.put("deviceVer", AppTools.appInfo.getDeviceVersion()) // 手机系统版本
        // The version is sent without its suffix: "2.1.0-beta" becomes "2.1.0", and a version
        // without "-" is sent unchanged.
        var appVer: String = AppTools.appInfo.getVersionName()
        if (!StringUtils.isEmpty(appVer)) {
            if (appVer.contains("-")) {
                val versions = appVer.split("-")
                if (versions.isNotEmpty()) {
                    appVer = versions[0]
                }
            }
        }
        env.put("appVer", appVer) // 应用版本
        env.put("appChannel", AppTools.appInfo.getChannel())
        env.put("net", NetUtils.getNetworkType())
        env.put("lang", AppTools.appInfo.getLanguage()) // 当前手机语言
        env.put("v-feature", "search")

        data.put("env", env)
        val router = JSONObject()

        // The route is "product/list" only when the installed React Native version code is above
        // the current minimum and this is not a debug environment. Otherwise the name is empty.
        // showPage checks the same comparison.
        if (AppTools.appInfo.getReactNativeVersionCode() > ReactVersions.current.minCode()
            && !AppTools.isDebugEnvironment()
        ) {
            router.put("name", "product/list")
        } else {
            router.put("name", "")
        }
        val options = JSONObject()
        options.put("from", "home/tab/mall")
        router.putOpt("options", options)

        data.put("router", router)

        Logger.info("props:{}", router);
        // The whole payload travels as one JSON string under the "data" key. initialProps cannot
        // be null here because it is created at the start of this method.
        initialProps?.putString("data", data.toString())

        //在加载组件前注册组件
        componentName = CacheManager.instance.getString("app_key_react_component", "mall")
        // The delegate is left null when the fragment has no activity.
        reactDelegate = if (activity != null) ReactFragmentDelegate(
            this,
            componentName,
            initialProps
        ) else null
    }

    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            callReactMethod("pageShow", "")
        } else {
            callReactMethod("pageHide", "")
            // This early return only skips setting GONE a second time.
            if (loadingBar?.visibility == View.GONE) {
                return
            }
            loadingBar?.visibility = View.GONE
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // In a non-release build with the cached "react_native_debug" flag set, the component goes
        // through loadAppDebug and the stored React Native version is cleared. Every other case
        // shows the splash and lets the presenter load the bundle.
        if (AppTools.getBuildType() != "release" && CacheManager.instance.getBoolean(
                "react_native_debug",
                false
            )
        ) {
            reactDelegate!!.loadAppDebug(componentName)
            AppTools.appInfo.setReactNativeVersion("");
        } else {
            showSplashView()
            mPresenter.loadReactNativeBundle()
        }
    }

    override fun hideSplashView() {
        super.hideSplashView()
        loadingBar?.visibility = View.GONE
    }

    override fun onBlockLoadingVisible(isVisible: Boolean) {
        super.onBlockLoadingVisible(isVisible)
        if (!isVisible) {
            loadingBar?.visibility = View.GONE
        }
    }

    override fun onReactViewAttach(reactRootView: View) {
        Logger.info("onReactViewAttach")
        // -1 is MATCH_PARENT for both sides. Index 0 puts the React view beneath any views the
        // container already holds.
        container?.addView(reactRootView, 0, FrameLayout.LayoutParams(-1, -1))
    }

    override fun showPage(path: String) {
        val reactNativeCode = AppTools.appInfo.getReactNativeVersionCode()
        val reactVersion = ReactVersions.current
        Logger.info(
            "showPage path:{} reactNativeCode:{} reactNativeMinCode:{}",
            path,
            reactNativeCode,
            reactVersion.minCode()
        )
        reactDelegate?.loadApp(componentName, path)
        // The splash is hidden here only when the version code is at or below the minimum, which
        // is the case where the router name was empty. Otherwise the loading bar stays up until
        // onBlockLoadingVisible(false) or hideSplashView runs.
        if (AppTools.appInfo.getReactNativeVersionCode() <= reactVersion.minCode()) {
            hideSplashView()
        }
    }

    override fun showSplashView() {
        super.showSplashView()
        loadingBar?.visibility = View.VISIBLE
    }
}

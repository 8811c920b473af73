/*
 * Hosts a React Native page inside the fl_content container. onReactDelegateCreate builds a
 * ReactDelegate whose props carry one JSON string with account, environment and optional router
 * data, and it picks the component name from the cache. When the window first shows, a non-release
 * build with the react_native_debug flag loads the debug bundle at once. Otherwise the activity
 * shows the splash and asks TradePresenter for a bundle path, which comes back through showPage.
 * component is assigned only in onReactDelegateCreate, so onWindowFirstShow and showPage pass
 * whatever value it holds at that point.
 */
package com.daltanor.feature.trade.view.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseReactActivity
import com.daltanor.common.router.Router
import com.daltanor.common.router.trade.HomeStation
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.trade.R
import com.daltanor.feature.trade.presenter.TradePresenter
import java.util.Objects
import org.json.JSONObject
import unnamed.CacheManager
import unnamed.ReactViewCallback
import unnamed.Logger
import unnamed.NetUtils
import unnamed.ReactDelegate
import unnamed.StringUtils2
import unnamed.ReactNativeBundleApi
import unnamed.TradeView
import unnamed.ApiConfig

class TradeActivity : BaseReactActivity(), ReactViewCallback, TradeView {
    /**
     * Made visible in onCreate and hidden again only by hideSplashView.
     */
    private var progressBar: ProgressBar? = null
    private var presenter: TradePresenter? = null
    private var flContent: FrameLayout? = null
    private var props: Bundle? = null
    private var component: String? = null
    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * Puts the view at index 0 of fl_content with both sizes set to -1 (MATCH_PARENT), so it fills
     * the container and sits beneath any existing children.
     */
    override fun setContentView(view: View) {
        findViewById<FrameLayout>(R.id.fl_content)
            .addView(view, 0, FrameLayout.LayoutParams(-1, -1))
    }

    override fun enableStatusBarLight(): Boolean {
        return true
    }

    override fun hideSplashView() {
        super.hideSplashView()
        hideBlockLoading()
        progressBar?.visibility = View.GONE
    }

    override fun showSplashView() {
        super.showSplashView()
        progressBar?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
        // Registered so that double taps on the content area can reach onDoubleClick, which
        // forwards them to the delegate.
        findViewById<View>(R.id.fl_content).setOnClickListener(customClickListener)
        presenter = TradePresenter(this, ReactNativeBundleApi())
    }

    /**
     * Like setContentView(View), this places the React root at index 0, sized to match its parent.
     */
    override fun onReactViewAttach(reactRootView: View) {
        flContent = findViewById(R.id.fl_content)
        if (flContent != null) {
            flContent!!.addView(reactRootView, 0, FrameLayout.LayoutParams(-1, -1))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends pageShow here and pageHide in onPause, each with an empty argument, so the script
        // side can track visibility.
        callReactMethod("pageShow", "")
    }

    override fun onPause() {
        super.onPause()
        callReactMethod("pageHide", "")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDoubleClick(v: View) {
        super.onDoubleClick(v)
        if (v.id == R.id.fl_content) {
            val delegate: ReactDelegate? = this.delegate
            delegate?.handleDoubleClick()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val delegate: ReactDelegate? = this.delegate
        if (delegate != null) {
            // In the debug branch the splash is never shown and the presenter is never called.
            if (AppTools.getBuildType() != "release" && CacheManager.getInstance()
                    .getBoolean("react_native_debug", false)
            ) {
                delegate.loadDebug(component)
                AppTools.getAppInfo().setReactNativeVersion("")
            } else {
                // 显示启动页
                showSplashView()
                if (presenter != null) {
                    // The presenter's result arrives in showPage, either the fetched path or the
                    // cached one.
                    presenter!!.loadReactNativeBundle()
                }
            }
        }
    }

    override fun showPage(path: String) {
        Logger.debug("path:{}", path)
        // The same debug check is repeated here, so in debug mode the given path is ignored.
        if (AppTools.getBuildType() != "release" && CacheManager.getInstance()
                .getBoolean("react_native_debug", false)
        ) {
            delegate.loadDebug(component)
            AppTools.getAppInfo().setReactNativeVersion("0.0.1")
        } else {
            delegate.loadBundle(component, path)
            // The cached version is copied into the app info only when it differs from the stored
            // one.
            val reactNativeBundleVer =
                CacheManager.getInstance().getString("react_native_version", "")
            if (!StringUtils2.equals(AppTools.getAppInfo().getReactNativeVersion(), reactNativeBundleVer)) {
                AppTools.getAppInfo().setReactNativeVersion(reactNativeBundleVer)
            }
        }
        Logger.debug("reactNativeBundleVer:{}", AppTools.getAppInfo().getReactNativeVersion())
    }

    override fun onReactDelegateCreate(savedInstanceState: Bundle?): ReactDelegate? {
        val stationBuild: HomeStation = Router.Trade.getHomeStation(intent)
        Logger.debug("data:{}", stationBuild.getData())
        Logger.debug("uri:{}", stationBuild.getUri())
        // Props is created once, and each later call overwrites its data entry.
        if (props == null) {
            props = Bundle()
        }
        val jsonObject = JSONObject()
        val jsonAccount: JSONObject = JSONObject()
        // token and authToken hold the same value, and so do ss and authSecret; both sets of key
        // names are sent.
        jsonAccount.put("token", AccountManager.getAccount().getAuthInfo().getAuthToken())
        jsonAccount.put("ss", AccountManager.getAccount().getAuthInfo().getAuthSecret())
        jsonAccount.put("authToken", AccountManager.getAccount().getAuthInfo().getAuthToken())
        jsonAccount.put("authSecret", AccountManager.getAccount().getAuthInfo().getAuthSecret())
        jsonAccount.put("authType", AppTools.getAppInfo().getAuthType())
        jsonAccount.put("username", AccountManager.getAccount().getUserInfo().getUsername())
        jsonAccount.put("userId", AccountManager.getAccount().getUserInfo().getUserId())
        jsonObject.put("account", jsonAccount)
        val jsonEnv: JSONObject = JSONObject()
        jsonEnv.put("address", ApiConfig.baseUrl())
        var deviceModel: String? = AppTools.getAppInfo().getDeviceModel()
        // A model longer than 64 characters is cut to its first 64. A value that StringUtils2
        // reports as empty becomes "unknown".
        if (deviceModel != null && deviceModel.length > 64) {
            deviceModel = deviceModel.substring(0, 64)
        } else if (StringUtils2.isEmpty(deviceModel)) {
            deviceModel = "unknown"
        }
        jsonEnv.put("deviceModel", deviceModel)
        jsonEnv.put("deviceVer", AppTools.getAppInfo().getDeviceVersion())
        var appVer = AppTools.getAppInfo().getVersionName()
        // Example: "2.3.1-beta" is sent as "2.3.1", while a version without "-" is sent as it is.
        if (!StringUtils2.isEmpty(appVer)) {
            // Keep only the part before the first "-"
            if (appVer.contains("-")) {
                val verArray: List<String> = appVer.split("-")
                if (!verArray.isEmpty()) {
                    appVer = verArray.get(0)
                }
            }
        }
        jsonEnv.put("appVer", appVer)
        jsonEnv.put("appChannel", AppTools.getAppInfo().getChannel())
        jsonEnv.put("net", NetUtils.getNetworkType())
        jsonEnv.put("lang", AppTools.getAppInfo().getLanguage())
        jsonEnv.put("v-feature", "search")
        jsonObject.put("env", jsonEnv)
        // Intent data takes priority over the URI's params query parameter. If either one fails to
        // parse as JSON, the error is logged and router is left out.
        if (!StringUtils2.isEmpty(stationBuild.getData())) {
            try {
                jsonObject.put("router", JSONObject(stationBuild.getData()))
            } catch (e: Exception) {
                Logger.error(e.message)
            }
        } else if (stationBuild.getUri() != null) {
            val params: String? = stationBuild.getUri().getQueryParameter("params")
            Logger.debug("params:{}", params)
            if (!StringUtils2.isEmpty(params)) {
                try {
                    jsonObject.put("router", JSONObject(Objects.requireNonNull(params)))
                } catch (e: Exception) {
                    Logger.error(e.message)
                }
            }
        }
        if (props != null) {
            props!!.putString("data", jsonObject.toString())
        }
        // Falls back to "mall" when no component is cached. The delegate is kept in the field so
        // that later calls such as showPage can use it.
        component = CacheManager.getInstance()
            .getString("app_key_react_component", "mall")
        delegate = ReactDelegate(this, component, props)
        return delegate
    }

    /**
     * Routes React's default back request to the normal onBackPressed handling.
     */
    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }
}

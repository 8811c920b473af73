/*
 * Hosts one web page opened through the router. onCreate reads the HomeStation from the intent,
 * works out the target URL and sign flag, attaches PageClient and ChromeClient with a shared
 * ErrorHandler, registers the JS bridge APIs and loads the page. During loading those clients
 * write the public fields (isError, canBack, firstLoad, title, backBtn, llError), so these fields
 * are state shared with the callbacks. Back presses walk the WebView history before leaving, and
 * leaving happens only when canBack is true. onDestroy unregisters the bridge and tears down the
 * WebView.
 */
package com.daltanor.feature.web.view.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import com.daltanor.common.router.web.HomeStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.Toolbar
import com.daltanor.feature.web.view.widget.CustomWebView
import org.json.JSONObject
import unnamed.AccountBridgeApi as AccountApi
import unnamed.AlbumPhotosApi
import unnamed.ColorResIds
import unnamed.DeviceApi
import unnamed.FilePickerHelper
import unnamed.LayoutResIds
import unnamed.LocationApi
import unnamed.Logger
import unnamed.MediaApi
import unnamed.MixPhotoBridge
import unnamed.MixShareHandler
import unnamed.NetworkApi
import unnamed.NotificationStatusBridge
import unnamed.PageApi
import unnamed.PermissionApi
import unnamed.RouteApi
import unnamed.ScanApi
import unnamed.WeChatShareHandler as ShareApi
import unnamed.SignApiHandler
import unnamed.SignedHeadersInterceptor
import unnamed.StorageApi
import unnamed.StrUtils
import unnamed.StringResIds
import unnamed.ToastApi
import unnamed.UriRouter
import unnamed.UserApi
import unnamed.ViewResIds

class WebViewActivity : BaseCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The result ignores swipeRefreshLayout and targetChild and uses only the WebView's vertical
     * scroll offset. Pull-to-refresh therefore starts only when the page sits at scrollY 0.
     * webView must already be assigned, which onCreate does before installing the callback.
     */
    companion object {

        /**
         * 判断WebView内部是否可以向上滑动
         *
         * @param activity           当前页面
         * @param swipeRefreshLayout 外部容器，SwipeRefreshLayout
         * @param targetChild        目标子 View
         * @return WebView 是否已向下滚动
         */
        @JvmStatic
        fun canChildScrollUp(activity: WebViewActivity,
                             swipeRefreshLayout: SwipeRefreshLayout,
                             targetChild: View?): Boolean {
            //判断WebView内部可滑动高度
            return activity.webView!!.scrollY > 0
        }
    }

    private var topBar: Toolbar? = null
    var tvError: TextView? = null
    var url: String? = null
    /**
     * Assigned in onCreate. setTopBarTitle reads it, so calling that method earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var station: HomeStation
    /**
     * Holds the latest station or page title. ChromeClient overwrites it on every received title
     * and shows it again when loading finishes without error.
     */
    @JvmField
    var title: String? = null
    var webView: CustomWebView? = null
    var llError: LinearLayout? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var backBtn: View? = null
    /**
     * Set to true by PageClient on a load error. While it is true, ChromeClient shows the error
     * panel and an empty top bar title at full progress.
     */
    var isError = false
    /**
     * Controls whether back may close the activity. It starts from the station value, and the
     * error handlers turn it on when the start URL fails to load.
     */
    var canBack = true
    /**
     * Stays true until a page first reaches 100 percent. Until then ChromeClient shows the
     * blocking loading overlay.
     */
    var firstLoad = true
    /**
     * When true, an address without a scheme gets signed query parameters appended before loading.
     */
    private var sign = false
    var filePickerHelper: FilePickerHelper? = null
    /**
     * Stays null until onCreate builds it. While it is null, ChromeClient treats every prompt as
     * unhandled.
     */
    var jsBridgeHandler: UriRouter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResIds.activityWebView)
        refreshLayout = findViewById(ViewResIds.refreshLayout)
        webView = findViewById<CustomWebView>(ViewResIds.webView)
        topBar = findViewById<Toolbar>(ViewResIds.topBar)
        tvError = findViewById(ViewResIds.tvError)
        llError = findViewById(ViewResIds.llError)
        tvError!!.setOnClickListener(customClickListener)
        llError!!.setOnClickListener(customClickListener)
        station = Router.Web.getHomeStation(intent)
        Logger.info("station:{}", station)
        canBack = station.canBack
        backBtn = topBar?.findViewById(ViewResIds.backBtn)
        // the page's own backBtn is the one arrow: the bar's arrow stays out of its place
        topBar?.backView?.visibility = View.GONE
        backBtn?.setOnClickListener { onBackNavigationClick() }
        // INVISIBLE rather than GONE keeps the button's space in the bar, so the title does not
        // shift when back() or ChromeClient toggles it.
        if (!canBack) {
            backBtn?.visibility = View.INVISIBLE
        }
        url = station.url
        sign = station.sign
        // url 为空时从路由 uri 的参数中解析
        if (StrUtils.isEmpty(url)) {
            val uri = station.uri
            if (uri != null) {
                Logger.warn("station parse warn:{}", uri)
                // Falls back in a fixed order. First it reads the uri's url and sign query
                // parameters, then a JSON params parameter with url and sign keys. A missing sign
                // defaults to true in both cases. For example,
                // ?params={"url":"a.com/x","sign":false} yields url a.com/x and sign false.
                try {
                    url = uri.getQueryParameter("url")
                    val queryParameter = uri.getQueryParameter("sign")
                    sign = if (StrUtils.isEmpty(queryParameter)) {
                        true
                    } else {
                        java.lang.Boolean.parseBoolean(queryParameter)
                    }
                    if (StrUtils.isEmpty(url)) {
                        Logger.warn("query parse warn:{}", uri)
                        val queryParameter1 = uri.getQueryParameter("params")
                        if (!StrUtils.isEmpty(queryParameter1)) {
                            val json = JSONObject(queryParameter1)
                            url = json.optString("url", "")
                            sign = json.optBoolean("sign", true)
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(e.message)
                }
            }
        }
        title = station.title
        refreshLayout?.setColorSchemeResources(ColorResIds.refreshColor, ColorResIds.refreshColor, ColorResIds.refreshColor)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnChildScrollUpCallback(SwipeRefreshLayout.OnChildScrollUpCallback { parent: SwipeRefreshLayout, child: View? ->
            canChildScrollUp(this,
                parent,
                child)
        })
        refreshLayout?.isEnabled = AppTools.getBuildType() != "release"
        // Both clients share one ErrorHandler instance, so either client's error path updates the
        // same activity state.
        val errorHandler = ErrorHandler(this)
        webView?.webViewClient = PageClient(errorHandler, this)
        webView?.webChromeClient = ChromeClient(errorHandler, this)
        if (!StrUtils.isEmpty(title)) {
            setTopBarTitle(title!!)
        }
        // Each registerApi call maps a path to a handler class. ChromeClient dispatches prefixed
        // prompt messages through this router, and onDestroy unregisters them all.
        jsBridgeHandler = UriRouter().apply {
            registerApi(SignApiHandler.getSignPath(), SignApiHandler::class.java)
            registerApi(MixPhotoBridge.getApiPath(), MixPhotoBridge::class.java)
            registerApi(DeviceApi.Companion.getApiPath(), DeviceApi::class.java)
            registerApi(PageApi.Companion.getApiPath(), PageApi::class.java)
            registerApi(UserApi.Companion.getApiPath(), UserApi::class.java)
            registerApi(MediaApi.Companion.getApiPath(), MediaApi::class.java)
            registerApi(RouteApi.Companion.getApiPath(), RouteApi::class.java)
            registerApi(StorageApi.Companion.getApiPath(), StorageApi::class.java)
            registerApi(NetworkApi.Companion.getApiPath(), NetworkApi::class.java)
            registerApi(ShareApi.getSharePath(), ShareApi::class.java)
            registerApi(PermissionApi.Companion.getApiPath(), PermissionApi::class.java)
            registerApi(ScanApi.Companion.getApiPath(), ScanApi::class.java)
            registerApi(LocationApi.Companion.getApiPath(), LocationApi::class.java)
            registerApi(AccountApi.Companion.getApiPath(), AccountApi::class.java)
            registerApi(ToastApi.Companion.getApiPath(), ToastApi::class.java)
            registerApi("api/getAlbumPhotos", AlbumPhotosApi::class.java)
            registerApi(MixShareHandler.companion.apiPath, MixShareHandler::class.java)
            registerApi(NotificationStatusBridge.getApiPath(), NotificationStatusBridge::class.java)
        }
        Logger.info("url:{}", url)
        if (!StrUtils.isEmpty(url)) {
            val isHttp = url!!.startsWith("http") || url!!.contains("://")
            Logger.info("load url:{} sign:{}", url, sign)
            // 不带 scheme 的地址需要拼接签名参数后再加载
            if (sign && !isHttp) {
                val uri = Uri.parse(url)
                // Collects only non-empty query values, and passes them to the signer together
                // with the URL.
                val params: MutableMap<String, String> = HashMap()
                if (!StrUtils.isEmpty(uri.query)) {
                    for (key in uri.queryParameterNames) {
                        val value = uri.getQueryParameter(key)
                        if (!StrUtils.isEmpty(value)) {
                            params[key] = value!!
                        }
                    }
                    Logger.info("params:{}", params)
                }
                // After signing, keys already present in the URL are removed, so only the
                // parameters the signer added get appended. For example, a.com/p?x=1 with signer
                // output {x=1, k=v} appends only k=v.
                var newParams = SignedHeadersInterceptor.processParamsText(url, params, "") as MutableMap<String, String>
                if (!StrUtils.isEmpty(uri.query)) {
                    for (key in uri.queryParameterNames) {
                        newParams.remove(key)
                    }
                }
                val realUrl = appendQueryParams(uri, newParams)
                Logger.info("load url:{} realUrl:{}", url, realUrl)
                if (!isHttp) {
                    webView?.loadUrl("http://$realUrl")
                } else {
                    webView?.loadUrl(realUrl)
                }
            } else {
                webView?.loadUrl(url!!)
            }
        }
    }

    /**
     * Drops one trailing slash. It then adds '?' when the text has none, or '&' when the URL
     * already has a non-empty query. Text ending in a bare '?' gets neither. For example, a.com/p/
     * with {k=v} gives a.com/p?k=v, and a.com/p?x=1 gives a.com/p?x=1&k=v. Keys and values are
     * appended without encoding.
     */
    private fun appendQueryParams(url: Uri, params: Map<String, String>): String {
        val builder = StringBuilder(url.toString())
        if (builder.isNotEmpty() && builder[builder.length - 1] == '/') {
            builder.deleteCharAt(builder.length - 1)
        }
        if (params.isNotEmpty()) {
            if (builder.indexOf("?") < 0) {
                builder.append('?')
            } else if (!StrUtils.isEmpty(url.query)) {
                builder.append('&')
            }
            builder.append(buildQueryParams(params))
        }
        return builder.toString()
    }

    /**
     * Joins entries as key=value with '&' between them and none after the last, in the map's
     * iteration order. An empty map gives an empty string.
     */
    private fun buildQueryParams(params: Map<String, String>): String {
        if (params.isNotEmpty()) {
            val builder = StringBuilder()
            var i = 0
            for ((key, value) in params) {
                builder.append(key)
                builder.append('=')
                builder.append(value)
                if (i < params.size - 1) {
                    builder.append("&")
                }
                i++
            }
            return builder.toString()
        }
        return ""
    }

    /**
     * An empty title, or one starting with "http", shows the default title string. If the station
     * title is the fixed-title string, only that same string can be shown. A title that is shown
     * is also stored in the title field for ChromeClient to reuse.
     */
    fun setTopBarTitle(title: String) {
        Logger.info("title:{}", title)
        if (!StrUtils.isEmpty(title) && !title.startsWith("http")) {
            // 固定标题不被网页标题覆盖
            if (StrUtils.equals(station.title, StrUtils.getString(StringResIds.fixedTitle))
                && !StrUtils.equals(title, StrUtils.getString(StringResIds.fixedTitle))) {
                return
            }
            topBar?.setTitleText(title)
            this.title = title
        } else {
            topBar?.setTitleText(getString(StringResIds.defaultTitle))
        }
    }

    override fun getTopBarTitleResourceId(): Int {
        return super.getTopBarTitleResourceId()
    }

    /**
     * Steps back through WebView history first, and hides the button when going back is disabled
     * and no history remains. With no history, the activity closes only when canBack is true, so a
     * page opened with canBack false stays open.
     */
    override fun back() {
        if (webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
            if (!canBack && !webView!!.canGoBack()) {
                backBtn?.visibility = View.INVISIBLE
            }
        } else {
            if (canBack) {
                super.back()
            }
        }
    }


    /**
     * Tapping either the error text or the error layout reloads the current page.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == ViewResIds.llError) {
            webView?.reload()
        } else if (v?.id == ViewResIds.tvError) {
            webView?.reload()
        }
    }

    /**
     * Unregisters the bridge before the page is blanked, so prompts no longer reach handlers. It
     * then clears history, detaches the view from its parent, stops loading and destroys the view.
     * Cache and form data are wiped only in a non-release build running a debug environment.
     */
    override fun onDestroy() {
        super.onDestroy()
        jsBridgeHandler?.unregisterAll()
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        if (AppTools.getBuildType() != "release" && AppTools.isDebugEnvironment()) {
            webView?.clearCache(true)
            webView?.clearFormData()
        }
        webView?.clearHistory()
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView?.destroyDrawingCache()
        webView?.stopLoading()
        webView?.settings?.javaScriptEnabled = false
        webView?.freeMemory()
        webView?.removeAllViews()
        webView?.destroy()
    }

    /**
     * In non-release builds a refresh also clears cache, form data and history before reloading.
     * In release builds pull-to-refresh is disabled by onCreate.
     */
    override fun onRefresh() {
        Logger.info("onRefresh")
        if (AppTools.getBuildType() != "release") {
            webView?.clearCache(true)
            webView?.clearFormData()
            webView?.clearHistory()
        }
        webView?.reload()
    }

    /**
     * Called by ChromeClient each time progress reaches 100, and it only logs.
     */
    fun onWebLoadFinished(webView: WebView) {
        Logger.info("onWebLoadFinished")
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards the activity and its new focus state to the bridge router.
        jsBridgeHandler?.onWindowFocusChanged(this, hasFocus)
    }
}

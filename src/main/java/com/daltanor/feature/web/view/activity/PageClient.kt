/*
 * Serves as the page-level WebView client for WebViewActivity. It stops the pull-to-refresh
 * spinner when a page finishes, records load errors on the activity and routes links that are not
 * http. Both onReceivedError overloads enable the back button when the failing URL contains the
 * start URL. Only the overload with errorCode and description also sets the error text, tags
 * tvError with the failing URL and sets isError, which ChromeClient reads at full progress to show
 * the error panel.
 */
package com.daltanor.feature.web.view.activity

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.daltanor.common.router.Router
import unnamed.BaseWebViewClient
import unnamed.IntentUtils
import unnamed.Logger
import unnamed.StringResIds
import unnamed.ToastHelper
import unnamed.ViewResIds

class PageClient(errorHandler: ErrorHandler, private var activity: WebViewActivity) :
    BaseWebViewClient(errorHandler) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger.info("onPageFinished:{} url:{}", view, url)
        activity.refreshLayout?.isRefreshing = false
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.info(
            "errorCode is {},description is {},failingUrl is {}",
            errorCode,
            description,
            failingUrl
        )
        super.onReceivedError(view, errorCode, description, failingUrl)
        val url = activity.url
        // The check uses contains, not equals, so a failing URL with extra query text still
        // matches the start URL.
        if (!activity.canBack && failingUrl != null && url != null && failingUrl.contains(url)) {
            activity.canBack = true
            activity.backBtn?.visibility = View.VISIBLE
        }
        activity.tvError?.setText(StringResIds.loadFailed)
        activity.tvError?.setTag(ViewResIds.errorUrlTag, failingUrl)
        activity.isError = true
    }

    /**
     * Applies only when the base class did not take the request. A scheme starting with "http"
     * stays in the WebView by returning false. Any other non-null scheme not starting with
     * "daltanor" opens through the router only if some app resolves its intent, and otherwise
     * shows a toast. A null scheme or one starting with "daltanor" goes straight to the router.
     * For example, tel:123 is resolved and started, while https links load normally.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?
    ): Boolean {
        val result = super.shouldOverrideUrlLoading(view, request)
        val scheme = request?.url?.scheme
        Logger.info("shouldOverrideUrlLoading url is {} , hook is {}", request?.url, result)
        if (!result) {
            // http 由 WebView 加载，其它 scheme 交给路由处理
            return if (scheme != null && scheme.startsWith("http")) {
                result
            } else if (scheme != null && !scheme.startsWith("daltanor")) {
                val station = Router.createStationWithUri(request?.url?.toString())
                if (!IntentUtils.isResolvable(station.createIntent(activity))) {
                    ToastHelper.show(StringResIds.noAppToOpen)
                    return true
                }
                station.start(activity)
                true
            } else {
                Router.createStationWithUri(request?.url?.toString()).start(activity)
                true
            }
        }
        return result
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        val url = activity.url
        if (!activity.canBack && url != null) {
            // A null request or URL produces the text "null" here instead of throwing.
            val requestUrl = request?.url.toString()
            if (requestUrl.contains(url)) {
                activity.canBack = true
                activity.backBtn?.visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Receives load errors through WebErrorCallback and is shared by both WebView clients. When going
 * back is disabled and the failing URL contains the activity's start URL, it enables going back
 * and shows the back button, so a failed start page can still be left.
 */
package com.daltanor.feature.web.view.activity

import android.view.View
import android.webkit.WebView
import unnamed.Logger
import unnamed.WebErrorCallback

class ErrorHandler(var activity: WebViewActivity) : WebErrorCallback {
    override fun onError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.info("errorCode:{} description:{} failingUrl:{}", errorCode, description, failingUrl)
        val url = activity.url
        if (!activity.canBack && failingUrl != null && url != null) {
            if (failingUrl.contains(url)) {
                activity.canBack = true
                activity.backBtn?.visibility = View.VISIBLE
            }
        }
    }
}

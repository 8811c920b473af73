/*
 * Takes a JS bridge result string and, unless the activity is finishing, loads it as a URL into
 * the WebView that raised the prompt. The load runs on the UI thread because WebView calls must
 * run there.
 */
package com.daltanor.feature.web.view.activity

import android.webkit.WebView
import unnamed.Logger
import unnamed.RequestCallback

class JsResultCallback(var activity: WebViewActivity, var view: WebView?) : RequestCallback() {
    override fun onResult(result: String) {
        Logger.info("result:{}", result)
        if (!activity.isFinishing) {
            activity.runOnUiThread { loadUrlOnUi(result, view) }
        }
    }

    companion object {
        fun loadUrlOnUi(result: String, view: WebView?) {
            Logger.info("result:{}", result)
            view?.loadUrl(result)
        }
    }
}

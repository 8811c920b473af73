/*
 * Connects WebView chrome events to WebViewActivity by reading and writing its public fields
 * directly. JS prompts whose message starts with the app name go to the activity's
 * jsBridgeHandler, and a JsResultCallback later loads the answer into the same WebView. Progress
 * and title events drive the loading overlay, back button, error panel and top bar title. Whether
 * the error panel shows depends on isError, which PageClient sets earlier. File chooser requests
 * check the album permission first and reuse one FilePickerHelper stored on the activity.
 */
package com.daltanor.feature.web.view.activity

import android.net.Uri
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.daltanor.common.tools.AppTools
import unnamed.BaseWebChromeClient
import unnamed.FilePickerHelper
import unnamed.Logger
import unnamed.StrUtils

class ChromeClient(errorHandler: ErrorHandler, private var activity: WebViewActivity) :
    BaseWebChromeClient(errorHandler) {
    /**
     * Cancels the prompt and returns true only when the bridge dispatch returns exactly true.
     * Otherwise the prompt is confirmed and the base class decides the return value. A null, empty
     * or unprefixed message skips dispatch.
     */
    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        Logger.info(
            "url length = {} message length = {} defaultValue length = {}",
            StrUtils.length(url),
            StrUtils.length(message),
            StrUtils.length(defaultValue)
        )
        Logger.info("url = {} message = {} defaultValue = {} result = {}",
            url,
            message,
            defaultValue,
            result)
        // A message longer than 512 characters is also logged in debug mode as its first and last
        // 128 characters. The length check also guarantees that message is non-null for the !!
        // below.
        if (AppTools.isDebugMode() && StrUtils.length(message) > 512) {
            Logger.info(
                "url = {} message = {}...{} defaultValue = {} result = {}",
                url,
                message!!.subSequence(0, 128),
                message.subSequence(message.length - 128, message.length),
                defaultValue,
                result
            )
        }
        // Nullable because the safe call yields null when jsBridgeHandler is null, which counts as
        // unhandled.
        var result2: Boolean? = false
        // 以应用前缀开头的消息交给 JS 桥处理
        if (!StrUtils.isEmpty(message) && message!!.startsWith(AppTools.getAppName())) {
            result2 =
                activity.jsBridgeHandler?.dispatch(
                    activity,
                    message,
                    JsResultCallback(activity, view),
                    null
                )
        }
        if (result2 == true) {
            result?.cancel()
            return true
        }
        result?.confirm()
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * At 100 the page counts as loaded. The first load's blocking overlay is hidden, and the error
     * panel or the stored title is shown depending on isError. Below 100, the overlay appears only
     * while firstLoad is true, so later navigations only move the progress bar.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        Logger.info("onProgressChanged url:{} newProgress:{}", view?.url, newProgress)
        if (newProgress == 100) {
            view?.let {
                activity.onWebLoadFinished(it)
            }
            if (activity.firstLoad) {
                activity.firstLoad = false
                activity.hideBlockLoading()
            }
            // When the station disallowed going back, the button appears once the WebView has
            // history, and back() hides it again when that history runs out.
            if (!activity.canBack && activity.webView!!.canGoBack()) {
                activity.backBtn?.visibility = View.VISIBLE
            }
            if (activity.isError) {
                activity.llError?.visibility = View.VISIBLE
                activity.setTopBarTitle("")
            } else {
                activity.llError?.visibility = View.GONE
                activity.title?.let {
                    activity.setTopBarTitle(it)
                }
            }
        } else if (activity.firstLoad) {
            activity.showBlockLoading()
        }
        activity.webView?.updateProgress(newProgress)
    }

    /**
     * Every title, even a null or URL-like one, is stored so that onProgressChanged can restore it
     * at 100. It is shown immediately only if it is non-empty, does not start with "http" and no
     * error is set.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        activity.title = title
        if (!StrUtils.isEmpty(title) && !activity.isError && title != null && !title.startsWith("http")) {
            activity.setTopBarTitle(title)
        }
    }

    /**
     * Without album permission this requests it and returns false, so the WebView shows no chooser
     * and the page must ask again. With permission it returns true, and FilePickCallback answers
     * filePathCallback.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val check = activity.checkPermissionAlbum()
        if (!check) {
            activity.requestPermissionAlbum(true)
            return false
        } else {
            if (activity.filePickerHelper == null) {
                // Created lazily and kept on the activity, so later chooser requests reuse the
                // same helper.
                activity.filePickerHelper = FilePickerHelper()
            }
            activity.filePickerHelper?.pick(activity,
                1,
                FilePickCallback(filePathCallback))
        }
        return true
    }
}

/*
 * Builds a WebView whose settings are fixed in one place: every constructor calls super and then
 * initSettings. initSettings turns on JavaScript, DOM and database storage, file access,
 * geolocation and zoom, blocks mixed content and tags the user agent. The navigation and load
 * overrides call the framework method first and then log the URL or data, so the WebView behaviour
 * itself is unchanged.
 */
package com.daltanor.common.widget.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

import unnamed.Logger;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSettings(context);
    }

    @Deprecated
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initSettings(context);
    }

    private void initSettings(Context context) {

        WebSettings webSettings = getSettings();
        // Lets media start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 支持与h5交互
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        //允许webview对文件的操作
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 不允许http https混合
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // The path is built from the package name under the app data directory, so a package
        // com.example.app gives /data/data/com.example.app/databases/.
        webSettings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        // Pinch zoom is enabled here, while setDisplayZoomControls(false) below hides the
        // on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        // Together with setLoadWithOverviewMode(true) below, a page first appears zoomed out so
        // that its width fits the view.
        webSettings.setUseWideViewPort(true);
        // Fixes text zoom at 100 percent, so page text is drawn at its own size without scaling.
        webSettings.setTextZoom(100);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 修改 userAgentString
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " daltanor/1.0");
        // The logged value already includes the suffix added above. initSettings runs once per
        // constructor, so each instance gets the suffix once.
        Logger.log("userAgentString = {}",webSettings.getUserAgentString());
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public void clearHistory() {
        super.clearHistory();
        Logger.log("url = {} ", getUrl());
    }

    @Override
    public void goBack() {
        super.goBack();
        Logger.log("url = {} ", getUrl());
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Logs the whole data string after the framework has been given it.
        Logger.log("data = {} mimeType = {} encoding = {}", data, mimeType, encoding);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        Logger.log("url = {}", url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        Logger.log("url = {} headers = {}", url,headers);
    }

    @Override
    public void reload() {
        super.reload();
        Logger.log("url = {} ", getUrl());
    }
}

/*
 * Builds a composite image from a background and a foreground and shares it through ShareHelper,
 * resolving the JavaScript promise with the share outcome. readActionReact keeps the promise
 * weakly, loads the background through Glide2 and gets the foreground from hex or a download.
 * realShare then mixes, compresses and starts the share. The outcome arrives through the
 * WeChatShareEvent callbacks or a window focus change; each resolves the stored promise, clears it
 * and hides the loading indicator, while hasShare ties the focus check to a share in progress.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.entity.ShareEntity;
import com.daltanor.common.event.WeChatShareEvent;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.BitmapUtil;
import unnamed.DownloadManager2;
import unnamed.RequestConfig2;
import unnamed.Glide2;
import unnamed.ImageLoadingListenerBase;
import unnamed.ImageModel;
import unnamed.ImageUtil;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.ShareHelper;
import unnamed.SimpleDownloadListener;
import unnamed.StringUtils2;

/**
 * 合成并分享
 */
public class MixShareReactJsBridgeApi extends BaseReactJsBridgeApi implements WeChatShareEvent {

    /**
     * Cleared after the first outcome is reported, so a later callback finds null and resolves
     * nothing.
     */
    protected WeakReference<Promise> weakPromise;
    /**
     * True only between starting a share and receiving its outcome; onWindowFocusChanged uses it
     * to treat regained focus as a cancelled share.
     */
    private boolean hasShare = false;

    /**
     * Mixes with the same offsets and JPEG quality 100 as the photo bridge, then fills a
     * ShareEntity with title, content and the compressed bytes. Null bitmaps or a compression
     * failure report "mix error" through onShareError instead of sharing.
     */
    private void realShare(Activity activity, Bitmap foreground, Bitmap background, JSONObject data) {
        Logger.debug("params:{} foreground:{} background:{}", data, foreground, background);
        if (foreground == null || background == null) {
            onShareError("mix error");
            return;
        }
        Bitmap bitmap = ImageUtil.mix(foreground, background, 40, 0, 0, 40);
        byte[] bytes = BitmapUtil.compress(bitmap, Bitmap.CompressFormat.JPEG, 100);
        if (bytes == null) {
            onShareError("mix error");
            return;
        }
        Logger.debug("bitmap size:{}", bytes.length);
        String title = data.optString("title", "");
        String content = data.optString("content", "");
        String platform = data.optString("platform", "");
        Logger.debug("title:{} content:{} ", title, content);
        Logger.debug("direction:{}", data.optInt("direction", 0));
        ShareEntity entity = new ShareEntity();
        // Platform "wxs" selects scene 0; any other value, including a missing platform, selects
        // scene 1.
        if (Objects.equals(platform, "wxs")) {
            entity.setScene(0);
        } else {
            entity.setScene(1);
        }
        entity.setTitle(title);
        entity.setText(content);
        entity.setBitmapImage(bytes);
        // hasShare must be set before ShareHelper.share so that focus returning from the share
        // screen is recognised; the indicator is hidden as the share screen opens.
        hasShare = true;
        hideLoading();
        ShareHelper.share(activity, entity);
    }

    /**
     * Common error path: resolves code 0 with the message, drops the promise reference and hides
     * the indicator; with no promise left it only resets state.
     */
    private void realShareError(String error) {
        Logger.debug("onShareError:{}", error);
        hasShare = false;
        if (weakPromise != null) {
            Promise promise = weakPromise.get();
            if (promise != null) {
                promiseResolve(promise, createError(0, error));
            }
            weakPromise = null;
        }
        hideLoading();
    }

    /**
     * Cancel is reported as an error with code 0 and "user cancel", not as a success.
     */
    @Override
    public void onShareCancel() {
        hasShare = false;
        if (weakPromise != null) {
            Promise promise = weakPromise.get();
            if (promise != null) {
                promiseResolve(promise, createError(0, "user cancel"));
            }
            weakPromise = null;
        }
        hideLoading();
    }

    @Override
    public void onShareError(String error) {
        Logger.debug("onShareError:{}", error);
        realShareError(error);
    }

    /**
     * Success resolves with true and an empty payload.
     */
    @Override
    public void onShareSuccess() {
        Logger.debug("onShareSuccess");
        hasShare = false;
        if (weakPromise != null) {
            Promise promise = weakPromise.get();
            if (promise != null) {
                promiseResolve(promise, createResult(true, ""));
            }
            weakPromise = null;
        }
        hideLoading();
    }

    /**
     * If a share result callback also arrives after focus returns, the promise has already been
     * released and is not resolved a second time.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        // regaining focus while a share is still pending means the user left the share screen
        if (hasFocus && hasShare) {
            realShareError("share cancel");
        }
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, entity, params);
        if (!StringUtils2.isEmpty(params)) {
            // The promise is stored before loading starts so that failures inside the asynchronous
            // callbacks can reach it through onShareError.
            weakPromise = new WeakReference<>(promise);
            try {
                JSONObject data = new JSONObject(params);
                Logger.info(data);
                String backgroundUrl = data.optString("backgroundUrl", "");
                if (!StringUtils2.isEmpty(backgroundUrl)) {
                    backgroundUrl = ImageUtil.getFullUrl(backgroundUrl);
                }
                Logger.debug("backgroundUrl:{}", backgroundUrl);
                Glide2.with(activity).asBitmap().load(new ImageModel(backgroundUrl).build()).into(new ImageLoadingListenerBase<Bitmap>() {
                    @Override
                    public void onLoadingFailed(Exception error) {
                        super.onLoadingFailed(error);
                        onShareError(error.getMessage());
                    }

                    @Override
                    public void onLoadingComplete(Bitmap resource) {
                        super.onLoadingComplete(resource);
                        Logger.debug("onLoadingComplete resource:{}", resource);
                        try {
                            String foregroundUrl = data.optString("foreground", "");
                            if (!URLUtil.isHttpUrl(foregroundUrl) && !URLUtil.isHttpsUrl(foregroundUrl)) {
                                // the foreground is passed as a hex-encoded image
                                Logger.debug("foregroundHexString:{}", foregroundUrl);
                                byte[] bytes = Md5Util.decodeHex(foregroundUrl);
                                Bitmap bitmap = BitmapUtil.scale(BitmapUtil.decodeBytes(bytes), 170, 170);
                                realShare(activity, bitmap, resource, data);
                            } else {
                                Logger.debug("foregroundUrl:{}", foregroundUrl);
                                RequestConfig2 request = new RequestConfig2();
                                request.setKey(foregroundUrl);
                                DownloadManager2.getInstance().download(request, new SimpleDownloadListener() {
                                    @Override
                                    public void onSuccess(String url, File file) {
                                        Logger.debug("url:{} file:{}", url, file);
                                        Logger.debug("onLoadingComplete resource:{}", resource);
                                        Bitmap bitmap = BitmapUtil.scale(BitmapUtil.decodeFile(file), 170, 170);
                                        realShare(activity, bitmap, resource, data);
                                    }

                                    @Override
                                    public void onError(String url, Exception error) {
                                        Logger.error("url:{} error:{}", url, error);
                                        onShareError("mix error download fault");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            onShareError(e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Logger.exception(e);
                // Errors before the asynchronous load starts resolve the passed promise directly
                // with code 0, leaving weakPromise and hasShare as they are.
                promiseResolve(promise, createError(0, e.getMessage()));
            }
        }
    }
}

/*
 * Starts a share requested from the JavaScript side and reports its outcome later through the
 * share callbacks. readActionReact parses the params into a ShareEntity, holds the promise weakly
 * in weakPromise, sets hasShare, then calls one ShareUtils method. onShareSuccess, onShareCancel
 * and onShareError later resolve the held promise and clear both fields. If the window regains
 * focus while hasShare is still set, the request ends as an error "share unknown". Because the
 * promise is held weakly, a callback that arrives after it was collected resolves nothing.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.entity.ShareEntity;
import com.daltanor.common.event.WeChatShareEvent;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.Base64Util;
import unnamed.ShareUtils;
import unnamed.StringUtils2;

/**
 * @Description 分享
 */
public class ShareReactJsBridgeApi extends BaseReactJsBridgeApi
        implements WeChatShareEvent {
    /**
     * Cleared to null once any callback has handled it, so later callbacks skip resolving.
     */
    protected WeakReference<Promise> weakPromise;

    /**
     * True from just before a ShareUtils call until a callback or the focus check clears it.
     */
    private boolean hasShare = false;

    /**
     * Shared error path for onShareError and the focus check. It resolves the held promise, clears
     * both fields and hides the loading indicator.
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

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        // Focus returning while hasShare is still true, that is before any callback cleared it,
        // ends the request as an error. A callback that ran first has already reset hasShare, so
        // this check does nothing.
        if (hasFocus) {
            if (hasShare) {
                realShareError("share unknown");
            }
        }
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, entity, params);
        if (StringUtils2.isEmpty(params)) {
            return;
        }
        // kept for the share callbacks below, as MixShareReactJsBridgeApi does
        weakPromise = new WeakReference<>(promise);
        try {
            showLoading();
            JSONObject jsonObject = new JSONObject(params);
            String platform = jsonObject.optString("platform", "");
            String shareType = jsonObject.optString("shareType", "");
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String webUrl = jsonObject.optString("webUrl", "");

            // shareImage
            byte[] imageBitmap;
            // "imageBitmap" wins over "image2Base64" when both are present. With neither key, no
            // bitmap is set on the entity.
            if (jsonObject.has("imageBitmap")) {
                String imageBitmapStr = jsonObject.optString("imageBitmap", "");
                imageBitmap = Md5Util.toBytes(imageBitmapStr);
            } else if (jsonObject.has("image2Base64")) {
                String imageBitmapStr = jsonObject.optString("image2Base64", "");
                imageBitmap = Base64Util.decode(imageBitmapStr);
            } else {
                imageBitmap = null;
            }
            String imageUrl = jsonObject.optString("imageUrl", "");

            String videoUrl = jsonObject.optString("videoUrl", "");
            String thumbUrl = jsonObject.optString("thumbUrl", "");

            String mpUserName = jsonObject.optString("liteUsername", "");
            String mpPath = jsonObject.optString("litePath", "");
            String mpType = jsonObject.optString("liteType", "");

            ShareEntity shareEntity = new ShareEntity();
            // Only "wxs" and "wxt" are accepted, mapping to scene 0 and scene 1. Any other
            // platform resolves an error and returns, skipping the final hideLoading, though
            // onShareError hides it itself.
            switch (platform) {
                case "wxs":
                    shareEntity.setScene(0);
                    break;
                case "wxt":
                    shareEntity.setScene(1);
                    break;
                default:
                    onShareError("platform no found");
                    return;
            }
            shareEntity.setTitle(title);
            shareEntity.setText(content);
            shareEntity.setWebPage(webUrl);
            if (imageBitmap != null) {
                shareEntity.setBitmapImage(imageBitmap);
            }
            shareEntity.setBitmapImagePath(imageUrl);
            shareEntity.setThumbUrl(thumbUrl);

            // hasShare is set just before each ShareUtils call, so the focus check fires only for
            // a share that was started. An unknown shareType resolves an error without setting it.
            switch (shareType) {
                case "text":
                    hasShare = true;
                    ShareUtils.shareText(activity, shareEntity);
                    break;
                case "webpage":
                    hasShare = true;
                    ShareUtils.shareWebPage(activity, shareEntity);
                    break;
                case "image":
                    hasShare = true;
                    ShareUtils.shareImage(activity, shareEntity);
                    break;
                case "video":
                    shareEntity.setVideoPath(videoUrl);
                    hasShare = true;
                    ShareUtils.shareVideo(activity, shareEntity);
                    break;
                case "lite":
                    shareEntity.setMpUserName(mpUserName);
                    shareEntity.setMpPath(mpPath);
                    if (!StringUtils2.isEmpty(mpType)) {
                        // A non-numeric liteType throws NumberFormatException before hasShare is
                        // set. The catch below resolves it as an error.
                        shareEntity.setMpType(Integer.parseInt(mpType));
                    }
                    hasShare = true;
                    ShareUtils.shareLite(activity, shareEntity);
                    break;
                default:
                    onShareError("shareType no found");
                    break;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            onShareError(e.getMessage());
        }
        // Runs as soon as the ShareUtils call returns, independent of the callbacks, which call
        // hideLoading as well.
        hideLoading();
    }
}

/*
 * Builds one composite photo from a background image and a small foreground image and returns it
 * to JavaScript as Base64 JPEG. The background is loaded as a bitmap through Glide2. Once it
 * arrives, the foreground is either decoded from a hex string in the request or downloaded from
 * its http(s) URL, scaled to 170 by 170 and handed with the background to realMix. Failures along
 * the way resolve the promise with error code 0.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.facebook.react.bridge.Promise;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.io.File;

import org.json.JSONException;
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
import unnamed.SimpleDownloadListener;
import unnamed.StringUtils2;

/**
 * 合成照片
 */
public class MixPhotoReactJsBridgeApi extends BaseReactJsBridgeApi {

    /**
     * Combines the two bitmaps with ImageUtil.mix, compresses the result as JPEG at quality 100
     * and resolves with {"image": base64}. A null foreground, null background or null compressed
     * bytes all fall through to the generic "mix error".
     */
    private void realMix(Promise promise, Bitmap foreground, Bitmap background, JSONObject data) {
        Logger.debug("params:{} foreground:{} background:{}", data, foreground, background);
        if (foreground != null && background != null) {
            Bitmap bitmap = ImageUtil.mix(foreground, background, 40, 0, 0, 40);
            byte[] bytes = BitmapUtil.compress(bitmap, Bitmap.CompressFormat.JPEG, 100);
            if (bytes != null) {
                Logger.debug("bitmap size:{}", bytes.length);
                try {
                    String base64 = Md5Util.encodeBase64(bytes);
                    JSONObject result = new JSONObject();
                    result.put("image", base64);
                    promiseResolve(promise, createResult(true, result.toString()));
                } catch (JSONException e) {
                    String error = e.getMessage();
                    promiseResolve(promise, createError(0, error));
                }
                // Returning here keeps the generic error below from resolving the promise again
                // after a success or a JSON error.
                return;
            }
        }
        String error = "mix error";
        promiseResolve(promise, createError(0, error));
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, entity, params);
        // With empty params nothing is loaded.
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject data = new JSONObject(params);
                Logger.info(data);
                // A non-empty background path goes through ImageUtil.getFullUrl before loading; an
                // empty one is passed to the loader as is.
                String backgroundUrl = data.optString("backgroundUrl", "");
                if (!StringUtils2.isEmpty(backgroundUrl)) {
                    backgroundUrl = ImageUtil.getFullUrl(backgroundUrl);
                }
                Logger.debug("backgroundUrl:{}", backgroundUrl);
                Glide2.with(activity).asBitmap().load(new ImageModel(backgroundUrl).build()).into(new ImageLoadingListenerBase<Bitmap>() {
                    @Override
                    public void onLoadingFailed(Exception error) {
                        super.onLoadingFailed(error);
                        promiseResolve(promise, createError(0, error.getMessage()));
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
                                // Both foreground paths scale to 170 by 170 before mixing, so the
                                // mix sees the same foreground size whichever way the image
                                // arrived.
                                Bitmap bitmap = BitmapUtil.scale(BitmapUtil.decodeBytes(bytes), 170, 170);
                                realMix(promise, bitmap, resource, data);
                            } else {
                                Logger.debug("foregroundUrl:{}", foregroundUrl);
                                RequestConfig2 request = new RequestConfig2();
                                request.setKey(foregroundUrl);
                                // The background bitmap captured from the Glide callback is reused
                                // inside the download listener rather than loaded again.
                                DownloadManager2.getInstance().download(request, new SimpleDownloadListener() {
                                    @Override
                                    public void onSuccess(String url, File file) {
                                        Logger.debug("url:{} file:{}", url, file);
                                        Logger.debug("onLoadingComplete resource:{}", resource);
                                        Bitmap bitmap = BitmapUtil.scale(BitmapUtil.decodeFile(file), 170, 170);
                                        realMix(promise, bitmap, resource, data);
                                    }

                                    @Override
                                    public void onError(String url, Exception error) {
                                        Logger.error("url:{} error:{}", url, error);
                                        String msg = "mix error download fault";
                                        promiseResolve(promise, createError(0, msg));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            promiseResolve(promise, createError(0, e.getMessage()));
                        }
                    }
                });
            } catch (Exception e) {
                Logger.exception(e);
                promiseResolve(promise, createError(0, e.getMessage()));
            }
        }
    }
}

/*
 * Saves an image sent from the JavaScript side to a file and resolves the promise with a success
 * map or an error map. The params carry either a base64 "byte" string or a "url". With bytes,
 * decoding runs on the shared thread pool. Otherwise Glide2 loads the URL as a bitmap, and its
 * completion callback hands the result to the pool. Both paths end in saveImageBitmap, which picks
 * the compression format from "type" and writes the file.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.io.File;

import org.json.JSONObject;

import unnamed.Base64Util;
import unnamed.Glide2;
import unnamed.ImageLoadingListenerBase;
import unnamed.ImageModel;
import unnamed.ImageUtils;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * @Description 保存图片
 */
public class SavePhotoReactJsBridgeApi extends BaseReactJsBridgeApi {
    public SavePhotoReactJsBridgeApi() {
    }

    /**
     * Runs on a pool thread. A null bitmap and a null file from ImageUtils.saveBitmap both resolve
     * with an error map of code 0, because every outcome here goes through promiseResolve.
     */
    private void saveImageBitmap(Promise promise, Bitmap resource, String type) {
        Logger.debug("resource:{} type:{}", resource, type);
        if (resource == null) {
            promiseResolve(promise, createError(0, "save fail error bitmap"));
            return;
        }
        File file;
        // Only "png" and "webp" select their own formats. Any other value, including the empty
        // default, falls back to JPEG; for example, type "gif" saves a JPEG.
        if ("png".equals(type)) {
            file = ImageUtils.saveBitmap(resource, Bitmap.CompressFormat.PNG);
        } else if ("webp".equals(type)) {
            file = ImageUtils.saveBitmap(resource, Bitmap.CompressFormat.WEBP);
        } else {
            file = ImageUtils.saveBitmap(resource, Bitmap.CompressFormat.JPEG);
        }
        Logger.debug("save file:{}", file);
        if (file != null) {
            promiseResolve(promise, createResult(true, ""));
            return;
        }
        promiseResolve(promise, createError(0, "save fail"));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, entity, params);
        // Nothing is parsed or resolved when params are empty.
        if (StringUtils2.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing keys become empty strings, so a request with neither "byte" nor "url" takes
            // the URL branch with an empty URL.
            String byteString = jsonObject.optString("byte", "");
            String url = jsonObject.optString("url", "");
            String type = jsonObject.optString("type", "");
            Logger.debug("length:{} byte:{}", byteString.length(), byteString);
            Logger.debug("url:{}", url);
            Logger.debug("type:{}", type);
            // An empty byte string selects loading from the URL. A non-empty one takes precedence
            // over any URL that is also present.
            if (StringUtils2.isEmpty(byteString)) {
                Glide2.with(activity).asBitmap().load(new ImageModel(url).build())
                        .addListener(new ImageLoadingListenerBase<Bitmap>() {
                            @Override
                            public void onLoadingComplete(Bitmap resource) {
                                super.onLoadingComplete(resource);
                                Logger.debug("onLoadingComplete resource:{}", resource);
                                // Saving is handed to the shared pool instead of running inside
                                // the loader callback.
                                AppTools.getExecutors().getThreadPoolExecutor()
                                        .execute(() -> saveImageBitmap(promise, resource, type));
                            }

                            @Override
                            public void onLoadingFailed(Exception e) {
                                super.onLoadingFailed(e);
                                // A load failure resolves with the exception message as an error
                                // map, not a rejection.
                                promiseResolve(promise, createError(0, e.getMessage()));
                            }
                        }).submit();
            } else {
                // Base64 decoding and bitmap decoding both run on the pool. Any exception,
                // including malformed base64, is caught inside this task and resolved as an error.
                AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
                    try {
                        byte[] bytes = Base64Util.decode(byteString);
                        Bitmap resource = ImageUtils.decodeBitmap(bytes);
                        if (resource != null) {
                            AppTools.getExecutors().getThreadPoolExecutor()
                                    .execute(() -> saveImageBitmap(promise, resource, type));
                        } else {
                            // A null bitmap from decodeBitmap resolves with a fixed error message,
                            // and no file is written.
                            promiseResolve(promise, createError(0, "bytes to bitmap error"));
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        promiseResolve(promise, createError(0, e.getMessage()));
                    }
                });
            }
        } catch (Exception e) {
            // Covers JSON parsing failures and anything thrown while starting the load or queuing
            // the task.
            Logger.error(e.getMessage());
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }
}

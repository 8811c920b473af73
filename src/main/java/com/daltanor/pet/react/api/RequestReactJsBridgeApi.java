/*
 * Lets the React side run an HTTP request through HttpRequestApi and get the response body back.
 * The params JSON gives "path", "method", an optional "params" object and "showLoading". The
 * object is flattened into a string map, the request is subscribed to, and the observer resolves
 * the promise with the raw response or with an error code and message. When showLoading is set,
 * the loading indicator is shown on start and hidden on either outcome.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.lib.http.BizException;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BaseObserver;
import unnamed.HttpRequestApi;
import unnamed.Logger;
import unnamed.StringUtils2;

public class RequestReactJsBridgeApi extends BaseReactJsBridgeApi {


    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }


    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        if (StringUtils2.isEmpty(params)) {
            // Empty params are answered with an error rather than dropped.
            promiseResolve(promise, createError(0, "params is empty"));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            String path = jsonObject.optString("path", "");
            JSONObject paramsObject = jsonObject.optJSONObject("params");
            String method = jsonObject.optString("method", "");
            // Defaults to false, so the indicator is shown only when the caller asks for it.
            boolean showLoading = jsonObject.optBoolean("showLoading", false);
            Map<String, String> objectMap = new HashMap<>();
            // Each value becomes a string through optString, so {"page":2,"tags":["a"]} is sent as
            // page="2" and tags="[\"a\"]"; a missing params object sends an empty map.
            if (null != paramsObject) {
                Iterator<String> keys = paramsObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = paramsObject.optString(key, "");
                    Logger.debug("key:{} value:{}", key, value);
                    objectMap.put(key, value);
                }
            }

            // 开始网络请求
            HttpRequestApi httpApi = new HttpRequestApi();
            httpApi.request(path, method, objectMap).subscribe(new BaseObserver<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (showLoading) {
                        RequestReactJsBridgeApi.this.showLoading();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    Logger.debug(response);
                    if (showLoading) {
                        RequestReactJsBridgeApi.this.hideLoading();
                    }
                    promiseResolve(promise, createResult(true, response));
                }

                @Override
                public void onFailed(Throwable throwable) {
                    super.onFailed(throwable);
                    if (showLoading) {
                        RequestReactJsBridgeApi.this.hideLoading();
                    }
                    // A BizException carries the server's own code and message through to the
                    // caller; any other failure is reported as code 0.
                    if (throwable instanceof BizException) {
                        promiseResolve(promise, createError(((BizException) throwable).getErrorInfo().getCode(), ((BizException) throwable).getErrorInfo().getMessage()));
                    } else {
                        promiseResolve(promise, createError(0, throwable.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the params are not valid JSON or building the request throws;
            // hideLoading runs even though loading may not have been shown.
            Logger.error(e.getMessage());
            hideLoading();
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }
}

/*
 * Stores one string key/value pair from the JavaScript side in the shared CacheManager and reports
 * the outcome through the promise.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.StringUtils2;

public class SetStorageReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        if (StringUtils2.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "key" or "value" is absent. That lands in the catch, which
            // resolves with createResult(false, message) rather than an error map.
            String key = jsonObject.getString("key");
            String value = jsonObject.getString("value");
            Logger.debug("key is {} value is {}", key, value);
            CacheManager.getInstance().put(key, value);
            promiseResolve(promise, createResult(true, ""));
        } catch (Exception e) {
            Logger.exception(e);
            promiseResolve(promise, createResult(false, e.getMessage()));
        }
    }
}

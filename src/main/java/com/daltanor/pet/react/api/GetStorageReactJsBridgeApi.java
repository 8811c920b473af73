/*
 * Reads a string from the storage cache under the "key" given in the JSON params and returns it to
 * React Native through createResult. Empty params leave the promise unsettled.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * Storage acquisition interface.
 */
public class GetStorageReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                String key = json.getString("key");
                String data = CacheManager.getStorageCache().getString(key);
                Logger.debug("key is {} value is {}", key, data);
                // A stored value that is a JSON object arrives as an object; any other string is
                // kept as plain text under "data" by createResult's fallback.
                promiseResolve(promise, createResult(true, data));
            } catch (Exception e) {
                Logger.error(e);
                // A missing "key" makes getString throw; the failure goes back as success:false
                // with the exception message under "error".
                promiseResolve(promise, createResult(false, e.getMessage()));

            }
        }
    }
}

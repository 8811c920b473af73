/*
 * Shows or hides a loading indicator when JavaScript asks, based on the "show" flag in the request
 * params; empty params change nothing.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * loading控制
 */
public class LoadingReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        Logger.debug("LoadingReactJsBridgeApi readActionReact:{}", entity);
        String params = entity.getParams();
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject data = new JSONObject(params);
                // A missing "show" key counts as false and hides the indicator; params that fail
                // to parse also hide it.
                boolean show = data.optBoolean("show", false);
                if (show) {
                    showLoading();
                } else {
                    hideLoading();
                }
            } catch (Exception e) {
                Logger.exception(e);
                hideLoading();
            }
        }
    }
}

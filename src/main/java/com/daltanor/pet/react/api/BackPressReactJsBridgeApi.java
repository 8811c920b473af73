/*
 * Lets React Native turn the host screen's back button on or off. The "toggle" flag from the JSON
 * params picks enableBack or disableBack. Only activities extending BaseCompatActivity are
 * affected; empty params do nothing, and malformed params are only logged.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * Toggle back button
 */
public class BackPressReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                // optBoolean gives false when "toggle" is missing, so an absent flag disables
                // back.
                boolean toggle = json.optBoolean("toggle");
                Logger.debug("toggle is {}", toggle);
                if (activity instanceof BaseCompatActivity) {
                    if (toggle)
                        ((BaseCompatActivity) activity).enableBack();
                    else
                        ((BaseCompatActivity) activity).disableBack();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}

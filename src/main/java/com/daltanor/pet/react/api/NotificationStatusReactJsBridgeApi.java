/*
 * Reports to JavaScript whether notification permission is granted, always resolving with success.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.Logger;

/**
 * 获取通知权限状态
 */
public class NotificationStatusReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        Logger.debug("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);
        JSONObject status = new JSONObject();
        // For an activity that is not a BaseCompatActivity the result is the empty object {} with
        // no "status" key.
        if (activity instanceof BaseCompatActivity) {
            status.put("status", ((BaseCompatActivity) activity).checkPermissionNotification());
        }
        promiseResolve(promise, createResult(true, status.toString()));
    }
}

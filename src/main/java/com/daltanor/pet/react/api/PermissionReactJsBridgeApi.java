/*
 * Checks or requests a named runtime permission for the React side through a BaseCompatActivity.
 * The params JSON holds "permission" (location, camera, calendar, storage or photo) and "action"
 * ("check" or "request"). A check resolves at once with {"hasPermission":bool}. A request mostly
 * starts the activity's permission flow and leaves the promise in weakPromise, which the
 * PermissionsEvent callbacks later resolve with {"allow":1|2|3}. On Android Q and later, photo
 * needs no permission here and is answered at once as granted.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringUtils2;

public class PermissionReactJsBridgeApi extends BaseReactJsBridgeApi implements PermissionsEvent {


    /**
     * Written by every readActionReact that passes the early checks, checks included, so the
     * permission callbacks answer the most recent such call.
     */
    protected WeakReference<Promise> weakPromise;
    private String permission = "";

    /**
     * Unlike the notification bridge, every code resolves as a successful result, and the caller
     * reads the outcome from "allow", e.g. {"allow":3} after denied and never ask.
     */
    private void realCallback(Activity activity, String[] permissions, int type) {
        Logger.debug("realCallback activity:{} permissions:{} success:{}", activity, permissions, type);
        Logger.debug("realCallback null != weakPromise:{}", null != weakPromise);
        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            Logger.debug("realCallback null != promise:{} ", null != promise);
            if (null != promise) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("allow", type);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                promiseResolve(promise, createResult(true, jsonObject.toString()));
            }
        }
    }

    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        Logger.debug("onPermissionAllow activity:{} permissions:{}", activity, permissions);
        realCallback(activity, permissions, 1);
    }

    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        Logger.debug("onPermissionDenied activity:{} permissions:{}", activity, permissions);
        realCallback(activity, permissions, 2);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions) {
        Logger.debug("onPermissionDeniedAndNeverAsk activity:{} permissions:{} 传递 allow{}", activity, permissions, 3);
        realCallback(activity, permissions, 3);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, jsBridgeEntity, params);
        // Empty params, or an activity without the permission helpers, return without resolving
        // the promise.
        if (StringUtils2.isEmpty(params)) {
            return;
        }
        if (!(activity instanceof BaseCompatActivity)) {
            return;
        }
        // Stored before parsing so that a later permission callback can find it even when this
        // call also resolves right away.
        weakPromise = new WeakReference<>(promise);
        try {
            JSONObject jsonObject = new JSONObject(params);
            permission = jsonObject.optString("permission", "");
            String action = jsonObject.optString("action", "");
            JSONObject resultJson = new JSONObject();
            // An action other than "check" or "request" matches neither branch and leaves the
            // promise unresolved.
            if ("check".equals(action)) {
                boolean status = false;
                switch (permission) {
                    case "location":
                        status = ((BaseCompatActivity) activity).checkPermissionLocation();
                        break;
                    case "camera":
                        status = ((BaseCompatActivity) activity).checkPermissionCamera();
                        break;
                    case "calendar":
                        status = ((BaseCompatActivity) activity).checkPermissionCalendar();
                        break;
                    case "storage":
                        status = ((BaseCompatActivity) activity).checkPermissionStorage();
                        break;
                    case "photo":
                        // Below Android Q (API 29), photo access is checked as storage permission;
                        // from Q on it is reported as granted without a check.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                            status = ((BaseCompatActivity) activity).checkPermissionStorage();
                            resultJson.put("hasPermission", status);
                        } else {
                            status = true;
                            resultJson.put("hasPermission", true);
                        }
                        break;
                    default:
                        promiseResolve(promise, createError(0, "permission:" + permission + " no found"));
                        break;
                }
                // Whatever the case set, hasPermission is written here from status, so the photo
                // branch's own put is overwritten with the same value.
                resultJson.put("hasPermission", status);
                promiseResolve(promise, createResult(true, resultJson.toString()));
            } else if ("request".equals(action)) {
                switch (permission) {
                    case "location":
                        ((BaseCompatActivity) activity).requestPermissionLocation(false);
                        break;
                    case "camera":
                        ((BaseCompatActivity) activity).requestPermissionCamera(false);
                        break;
                    case "calendar":
                        ((BaseCompatActivity) activity).requestPermissionCalendar(false);
                        break;
                    case "storage":
                        ((BaseCompatActivity) activity).requestPermissionStorage(false);
                        break;
                    case "photo":
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                            ((BaseCompatActivity) activity).requestPermissionStorage(false);
                        } else {
                            // No request is made on Q and later, so the promise is resolved now as
                            // allowed instead of waiting for a callback.
                            JSONObject json = new JSONObject();
                            json.put("allow", 1);
                            promiseResolve(promise, createResult(true, json.toString()));
                        }
                        break;
                    default:
                        promiseResolve(promise, createError(0, "permission:" + permission + " no found"));
                        break;
                }
            }
        } catch (Exception e) {
            // JSON errors, including a malformed params string or a failing put, resolve with
            // error code 0 and the exception message.
            Logger.exception(e);
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }
}

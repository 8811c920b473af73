/*
 * Answers a bridge request about notification permission and resolves the caller's promise with an
 * "allow" code. readActionReact either resolves at once or, when the check reports the permission
 * missing, keeps the promise in a weak reference and shows a non-cancelable confirm dialog. The
 * PermissionsEvent callbacks later feed codes 1 (allowed), 2 (denied) or 3 (denied and never ask)
 * through realCallback into resolveAllow. A request therefore gets its answer only if its promise
 * is still reachable when a callback arrives.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.pet.R;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.Logger;
import unnamed.OnCancelDismissListener;
import unnamed.OnConfirmDismissListener;

public class NotifySettingReactJsBridgeApi extends BaseReactJsBridgeApi implements PermissionsEvent {
    /**
     * Shared between readActionReact and the permission callbacks. A newer request replaces it,
     * and because it is weak a dropped promise can be collected, after which the callbacks resolve
     * nothing.
     */
    protected WeakReference<Promise> weakPromise;

    /**
     * Does nothing when no request has stored a promise or the promise has been collected; the
     * activity and permissions are only logged.
     */
    private void realCallback(Activity activity, String[] permissions, int type) {
        Logger.debug("realCallback activity:{} permissions:{} success:{}", activity, permissions, type);
        Logger.debug("realCallback null != weakPromise:{}", null != weakPromise);
        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            Logger.debug("realCallback null != promise:{} ", null != promise);
            if (null != promise) {
                resolveAllow(promise, type);
            }
        }
    }

    /**
     * Wraps the code as {"allow":type}, and only type 1 marks the result successful, so
     * onPermissionDenied gives createResult(false, "{\"allow\":2}").
     */
    private void resolveAllow(Promise promise, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("allow", type);
        } catch (JSONException e) {
            Logger.exception(e);
        }

        if (type == 1) {
            promiseResolve(promise, createResult(true, jsonObject.toString()));
        } else {
            promiseResolve(promise, createResult(false, jsonObject.toString()));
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
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        Logger.debug("actionReact activity:{} entity:{} promise:{}", activity, jsBridgeEntity, promise);

        // A finishing activity cannot show the dialog, so the call resolves as successful with an
        // empty payload.
        if (activity.isFinishing()) {
            promiseResolve(promise, createResult(true, ""));
        } else {
            if (activity instanceof BaseCompatActivity) {
                boolean checkPStatus = ((BaseCompatActivity) activity).checkPermissionNotification();
                // When the permission is already granted, the promise is resolved here as allowed;
                // an activity that is not a BaseCompatActivity resolves with an empty payload.
                if (!checkPStatus) {
                    // Stored before the dialog shows so that a permission callback fired after
                    // confirmation can resolve this request.
                    weakPromise = new WeakReference<>(promise);
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitle(R.string.notify_permission_title);
                    confirmDialog.setOnConfirmDismissListener(new OnConfirmDismissListener() {
                        @Override
                        public void onConfirmDismiss(Dialog dialog) {
                            // Confirming runs the notification permission check again on the same
                            // activity; the promise is then left for the PermissionsEvent
                            // callbacks.
                            if (activity instanceof BaseCompatActivity) {
                                ((BaseCompatActivity) activity).checkPermissionNotification();
                            }
                        }
                    });
                    confirmDialog.setOnCancelDismissListener(new OnCancelDismissListener() {
                        @Override
                        public void onCancelDismiss(Dialog dialog) {
                            // Cancel resolves with error code 0 instead of an allow code and does
                            // not go through weakPromise.
                            promiseResolve(promise, createError(0, "user cancel"));
                        }
                    });
                    // Made non-cancelable so the dialog is not dismissed without going through the
                    // confirm or cancel listener.
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                } else {
                    resolveAllow(promise, 1);
                }
            } else {
                promiseResolve(promise, createResult(true, ""));
            }
        }
    }
}

/*
 * Shared base for the JS bridge handlers. actionReact stores the calling activity in a weak
 * reference and then hands the request to the subclass's readActionReact, so the loading helpers
 * act only after actionReact has run. createResult and createError build URI-encoded JSON strings
 * that subclasses pass to promiseResolve. The listener callbacks and extra lifecycle hooks only
 * log, leaving subclasses to override them.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.app.BaseReactActivity;
import com.daltanor.common.app.BaseReactFragment;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringUtils2;

public abstract class BaseReactJsBridgeApi implements ActivityEventListener {
    /**
     * Null until the first actionReact call; while it is null, or its activity has been collected,
     * the loading helpers do nothing.
     */
    protected WeakReference<Activity> weakActivity;

    /**
     * Being final, this is the single path that sets weakActivity before readActionReact runs;
     * each call overwrites it, so an instance only tracks its latest activity.
     */
    public final void actionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        this.weakActivity = new WeakReference<>(activity);
        BaseReactJsBridgeApi self = this;
        self.readActionReact(activity, entity, promise);
    }

    abstract public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception;


    /**
     * 创建react回调的数据(error)
     */
    public String createError(int code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("success", false);
            JSONObject error = new JSONObject();
            error.put("code", code);
            error.put("message", message);
            object.put("error", error);
        } catch (JSONException e) {
            Logger.error(e);
        }
        Logger.info(object);
        Logger.debug("createResult:{}", object);
        return Uri.encode(object.toString());
    }

    /**
     * 创建react回调的数据(result)
     */
    public String createResult(boolean success, String data) {
        // A non-empty data string is parsed as a JSON object and placed under "data" on success or
        // "error" otherwise; empty data yields an empty object, e.g. createResult(true, "") gives
        // {"success":true,"data":{}} before encoding.
        JSONObject object = new JSONObject();
        try {
            object.put("success", success);
            JSONObject result;

            if (!StringUtils2.isEmpty(data)) {
                result = new JSONObject(data);
            } else {
                result = new JSONObject();
            }

            if (success)
                object.put("data", result);
            else
                object.put("error", result);

        } catch (JSONException e) {
            // Reached when data is not a JSON object, such as a plain string or an array. The raw
            // string is stored instead, e.g. "data is null" gives {"success":true,"data":"data is
            // null"}.
            Logger.error(e);
            try {
                if (success) {
                    object.put("data", data);
                } else {
                    object.put("error", data);
                }
            } catch (JSONException ex) {
                Logger.error(ex);
            }
        }
        Logger.info(object);
        Logger.debug("createResult:{}", object);
        return Uri.encode(object.toString());
    }

    public void promiseResolve(Promise promise, String data) {
        Logger.debug("promise:{} data:{}", promise, data);
        promise.resolve(data);
    }


    /**
     * Shares its name with the resolving overload but rejects the promise; which one runs depends
     * on the static type of the second argument.
     */
    public void promiseResolve(Promise promise, Throwable throwable) {
        Logger.debug("promise:{} throwable:{}", promise, throwable);
        // Rejects with the throwable, so JS receives it as an error.
        promise.reject(throwable);
    }

    /**
     * Does nothing when the activity is gone or finishing. A BaseReactActivity gets a blocking
     * loader; any other BaseCompatActivity gets a loading dialog only if its current fragment is a
     * visible BaseReactFragment.
     */
    public void showLoading() {
        BaseCompatActivity activity = null;
        if (weakActivity != null) {
            if (weakActivity.get() instanceof BaseCompatActivity)
                activity = ((BaseCompatActivity) weakActivity.get());

            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseReactActivity)
                    activity.showBlockLoading(false);
                else {
                    Fragment fragment = activity.getCurFragment();
                    if (fragment instanceof BaseReactFragment && fragment.isVisible())
                        ((BaseReactFragment) fragment).showLoadingDialog();
                }
            }
        }
    }

    /**
     * Follows the same checks as showLoading(), but msg only reaches the BaseReactActivity loader;
     * the fragment branch shows the splash view and ignores msg.
     */
    public void showLoading(String msg) {
        BaseCompatActivity activity = null;
        if (weakActivity != null) {
            if (weakActivity.get() instanceof BaseCompatActivity)
                activity = ((BaseCompatActivity) weakActivity.get());
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseReactActivity)
                    activity.showBlockLoading(msg, false);
                else {
                    Fragment fragment = activity.getCurFragment();
                    if (fragment instanceof BaseReactFragment && fragment.isVisible())
                        ((BaseReactFragment) fragment).showSplashView();
                }
            }
        }
    }

    /**
     * Uses the same checks as the show methods and hides the splash view on a BaseReactActivity or
     * on a visible current BaseReactFragment.
     */
    public void hideLoading() {
        BaseCompatActivity activity = null;
        if (weakActivity != null) {
            if (weakActivity.get() instanceof BaseCompatActivity)
                activity = ((BaseCompatActivity) weakActivity.get());
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseReactActivity)
                    ((BaseReactActivity) activity).hideSplashView();
                else {
                    Fragment fragment = activity.getCurFragment();
                    if (fragment instanceof BaseReactFragment && fragment.isVisible())
                        ((BaseReactFragment) fragment).hideSplashView();
                }
            }
        }
    }

    /**
     * These ActivityEventListener callbacks only log; subclasses override them to act on results
     * or new intents.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult activity:{} requestCode:{} resultCode:{} data:{}", activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.debug("onNewIntent intent:{}", intent);
    }

    /**
     * Extra lifecycle hooks outside the listener interface, also log-only; overriding classes in
     * this package call super before adding their own logging.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.debug("onNewIntent activity:{} intent:{}", activity, intent);
    }

    public void onActivityDestroy(Activity activity) {
        Logger.debug("onActivityDestroy activity:{}", activity);
    }

    public void onWindowFocusChanged(Activity currentActivity, boolean hasFocus) {
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", currentActivity, hasFocus);
    }

    public void onActivityViewCreated(Activity activity, View rootView) {
        Logger.debug("onActivityViewCreated activity:{} rootView:{}", activity, rootView);
    }
}

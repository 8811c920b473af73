/*
 * Closes the current screen at React Native's request, resolving the promise with an encoded
 * success result before finishing. HomeActivity is never finished, and an activity already
 * finishing is left alone; JS receives success in every case.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import unnamed.Logger;

/**
 * 结束当前页面
 */
public class FinishReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void onWindowFocusChanged(Activity currentActivity, boolean hasFocus) {
        super.onWindowFocusChanged(currentActivity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", currentActivity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        Logger.debug("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);

        promiseResolve(promise, createResult(true, ""));

        if (!activity.isFinishing()) {
            if (!(activity instanceof HomeActivity))
                activity.finish();
        }
    }
}

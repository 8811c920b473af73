/*
 * Handles a page-hide bridge call by only logging the incoming params; it keeps no state and never
 * resolves the promise.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import unnamed.Logger;

public class PageHideReactJsBridgeApi extends BaseReactJsBridgeApi  {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        Logger.debug("entity is {}",jsBridgeEntity.getParams());
    }
}

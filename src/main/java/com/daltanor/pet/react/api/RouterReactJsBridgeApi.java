/*
 * Opens the page named by the "uri" param. It parses the params JSON, asks the router for a
 * station for that URI and starts it from the calling activity. The promise is resolved as
 * successful with an empty payload right after start is called, without reporting whether the page
 * opened, and invalid JSON throws out of readActionReact.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.router.Router;
import com.daltanor.lib.router.Station;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.Logger;

public class RouterReactJsBridgeApi extends BaseReactJsBridgeApi  {


    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }


    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, jsBridgeEntity, params);
        JSONObject jsonObject = new JSONObject(params);
        String uri = jsonObject.optString("uri", "");
        Station station = Router.createStationWithUri(uri);
        Logger.debug("uri:{} station:{}", uri, station);
        station.start(activity);
        promiseResolve(promise, createResult(true, ""));
    }
}

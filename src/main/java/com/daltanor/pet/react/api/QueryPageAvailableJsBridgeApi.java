/*
 * Tells the React side whether a router URI leads to a page that can be opened. It builds the
 * router station for the "uri" param, creates that station's intent for the activity and resolves
 * {"available":bool} from IntentUtils.isAvailable. No state is kept between calls.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.router.AnimalStation;
import com.daltanor.common.router.Router;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.IntentUtils;
import unnamed.Logger;

/**
 * 查询页面是否正常直接跳转
 */

public class QueryPageAvailableJsBridgeApi extends BaseReactJsBridgeApi  {

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }


    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, jsBridgeEntity, params);
        // Params that are not valid JSON throw here and leave readActionReact without resolving; a
        // missing uri becomes the empty string passed to the router.
        JSONObject jsonObject = new JSONObject(params);
        String uri = jsonObject.optString("uri", "");
        AnimalStation station = Router.createStationWithUri(uri);
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("available", IntentUtils.isAvailable(station.createIntent(activity)));
        Logger.debug("uri:{} station:{}", uri, station);
        promiseResolve(promise, createResult(true, jsonResult.toString()));
    }
}

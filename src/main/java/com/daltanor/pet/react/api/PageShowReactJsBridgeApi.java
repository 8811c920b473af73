/*
 * Reacts to a page-show bridge call by clearing the sign-in center badge in the cached user config
 * when the shown path is "sign/index"; other paths are only logged. The promise is never resolved
 * here, and empty params end the call at once.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.home.repository.entity.MineConfigEntity;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.StringUtils2;

public class PageShowReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        if (StringUtils2.isEmpty(params)) {
            return;
        }

        try {
            String path = new JSONObject(params).optString("path");
            switch (path) {
                case "sign/index":
                    //设置签到中心红点
                    AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
                        String mineJsonInfo = CacheManager.getInstance().getString("user_mine_config", "{}");
                        MineConfigEntity entity = AppTools.getGson().fromJson(mineJsonInfo, MineConfigEntity.class);

                        if (null != entity && null != entity.getActivity()) {
                            entity.getActivity().removeBadge();
                        }
                    });
                    break;
                default:
                    Logger.debug("path is {}",path);
                    break;
            }
        } catch (Exception e) {
            Logger.exception(e);
            hideLoading();
        }
    }
}

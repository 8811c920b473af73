/*
 * Turns an authentication-failure message from React Native into a BizException and passes it to
 * the ExceptionEvent handler found through ServiceLocator. The params string is parsed as JSON,
 * and only an "error" object produces the exception. The promise is not settled on any path here.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.lib.http.BizException;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.ApiErrorInfo;
import unnamed.Logger;
import unnamed.ServiceLocator;
import unnamed.StringUtils2;

/**
 * 鉴权失败处理
 */
public class AuthFailedReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        Logger.debug("AuthFailedReactJsBridgeApi readActionReact:{}", entity);
        String params = entity.getParams();
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                // With no "error" object nothing is raised and nothing is logged beyond the debug
                // line.
                JSONObject error = json.optJSONObject("error");
                ApiErrorInfo info =new ApiErrorInfo();
                if (error!=null){
                    info.setCode( error.optInt("code"));
                    // getString throws when "message" is absent, so control goes to the catch
                    // block, which hides the loading view instead of raising the exception.
                    info.setMessage( error.getString("message"));
                    BizException exception = new BizException(info);
                    ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onHttpException("",false,exception);
                }
            } catch (Exception e) {
                Logger.error(e);
                hideLoading();
            }


        }
    }


}

/*
 * Carries a bridge request URI and its "params" query value, which is read once in the
 * constructor.
 */
package com.daltanor.pet.react.entity;

import android.net.Uri;

import com.daltanor.common.entity.BaseEntity;

import unnamed.Logger;

/**
 * @Description ReactJS通知Native数据
 */
public class JsBridgeEntity extends BaseEntity {
    private String params;
    private final Uri uri;

    public JsBridgeEntity(Uri uri) {
        this.uri = uri;
        try {
            // getQueryParameter gives null when the key is absent. The catch handles only thrown
            // exceptions, and in that case params is set to an empty string.
            this.params = uri.getQueryParameter("params");
            Logger.debug("query params:{}", params);
        } catch (Exception e) {
            Logger.exception(e);
            this.params = "";
        }
        Logger.debug("params:{}", params);
    }

    public String getParams() {
        return params;
    }

    public Uri getUri() {
        return uri;
    }
}

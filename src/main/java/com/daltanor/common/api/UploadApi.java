package com.daltanor.common.api;

import com.daltanor.common.entity.UploadTokenEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.BaseRepository;
import unnamed.HttpService;

/**
 * Upload credentials of the object store: /upload.Api/GetActionToken?action=.
 */
public class UploadApi extends BaseRepository {

    public final String actionTokenPath = "/upload.Api/GetActionToken";

    public HttpService getClient() {
        return client();
    }

    public HttpService getAuthClient() {
        return client();
    }

    public Observable<UploadTokenEntity> getActionToken(String action) {
        Map<String, String> params = new HashMap<>(1);
        params.put("action", action);
        return getAuthClient().get(buildUrl(actionTokenPath), null, params, UploadTokenEntity.class, false, true);
    }

    public Observable<UploadTokenEntity> getUploadToken() {
        return getActionToken("upload");
    }
}

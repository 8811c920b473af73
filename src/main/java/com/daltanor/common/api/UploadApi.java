/*
 * Fetches object-store credentials for a named action and uses them to push local image files to
 * the store. getActionToken sends the action as the only query parameter. uploadImages requests
 * one token, then uploads the entities one after another with it and swaps each entity's local
 * path for the returned remote URL.
 */
package com.daltanor.common.api;

import com.daltanor.common.entity.MediaEntity;
import com.daltanor.common.entity.UploadTokenEntity;
import com.daltanor.lib.uploader.UploadException;

import java.io.File;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.BaseRepository;
import unnamed.HttpService;
import unnamed.IdGenerator;
import unnamed.OssUploadRequest;
import unnamed.UploadListener;
import unnamed.UploadManager;
import unnamed.UploadResult;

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

    /**
     * getUploadToken is this same call with the action fixed to "upload".
     */
    public Observable<UploadTokenEntity> getActionToken(String action) {
        Map<String, String> params = new HashMap<>(1);
        params.put("action", action);
        return getAuthClient().get(buildUrl(actionTokenPath), null, params, UploadTokenEntity.class, false, true);
    }

    public Observable<UploadTokenEntity> getUploadToken() {
        return getActionToken("upload");
    }

    /** Uploads each image with a token of the action, in order; each entity gets its uploaded URL. */
    public Observable<List<MediaEntity>> uploadImages(List<MediaEntity> entities, String action, boolean showError) {
        // One token serves the whole batch. concatMap starts the next upload only after the
        // previous one completes, so the results keep input order. An empty list still fetches a
        // token and then emits an empty list. Any upload failure ends the stream with that error,
        // and the remaining files are not sent.
        return getActionToken(action).flatMap(token -> Observable.fromIterable(entities)
                .concatMap(entity -> Observable.<MediaEntity>create(emitter -> {
                    OssUploadRequest request = new OssUploadRequest();
                    request.setAccessKeyId(token.getAccessKeyId());
                    request.setAccessKeySecret(token.getAccessKeySecret());
                    request.setSecurityToken(token.getSecurityToken());
                    request.setBucket(token.getBucket());
                    request.setEndpoint(token.getEndpoint());
                    // Example key: prefix "img/", generated id 42 and ext "jpg" give "img/42.jpg".
                    request.setObjectKey(token.getObjectKeyPrefix() + IdGenerator.nextId() + "." + entity.getExt());
                    // The entity's URL is read as a local file path here. On success it is
                    // overwritten in place with the remote URL, so the caller's objects change
                    // too.
                    request.setFile(new File(entity.getUrl()));
                    UploadManager.getInstance().upload(request, new UploadListener() {
                        @Override
                        public void onSuccess(File file, UploadResult result) {
                            entity.setUrl(result.getUrl());
                            emitter.onNext(entity);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(File file, UploadException e) {
                            emitter.onError(e);
                        }
                    }, null);
                }))
                .toList()
                .toObservable());
    }
}

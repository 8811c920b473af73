package com.daltanor.pet.modules.pet;

import upload.UploadResponse;

import requests.UploadRequest;

import callbacks.UploadCallback;

import unnamed.Logger;

import results.UploadResult;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.uploader.UploadException;

import d6.j_2;

import java.io.File;

/**
 * Finishes the upload observable and shows the uploaded image in the avatar view.
 */
public class UploadListener extends UploadCallback {

    public final UploadSubscriber subscriber;
    public final UploadRequest request;
    public final j_2 emitter;
    public final UploadResult result;

    public UploadListener(UploadSubscriber subscriber, UploadRequest request, j_2 emitter, UploadResult result) {
        this.subscriber = subscriber;
        this.request = request;
        this.emitter = emitter;
        this.result = result;
    }

    @Override
    public void onCancel(File file) {
        super.onCancel(file);
        // Cancel is reported as an error so the observer still clears the loading view.
        emitter.onError(new UploadException());
    }

    @Override
    public void onSuccess(File file, UploadResponse response) {
        super.onSuccess(file, response);
        // Public URL is host + "/" + object key, e.g. a host "h" and key "d/x.jpg" give
        // "h/d/x.jpg".
        subscriber.mapper.fragment.imageUrl = String.format("%s/%s", subscriber.entity.getHost(), request.getObjectKey());
        Logger.log("url:{}", subscriber.mapper.fragment.imageUrl);
        // Image loading touches views, so it is posted to the UI thread while the callback may run
        // elsewhere.
        AppTools.runOnUiThread(() -> loadImage());
        // onNext must come before onComplete; the observer hides loading on success.
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onFailure(File file, UploadException e) {
        super.onFailure(file, e);
        emitter.onError(e);
    }

    public final void loadImage() {
        r3.c_2.e(subscriber.mapper.fragment).Q(subscriber.mapper.fragment.imageUrl).Y0().F0(subscriber.mapper.fragment.avatarView);
    }
}

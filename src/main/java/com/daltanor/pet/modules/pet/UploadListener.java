/*
 * Turns the callbacks of one upload into events on the RxJava emitter that UploadSubscriber passes
 * in. A cancel or a failure ends the stream with an error, which reaches uploadPhoto's observer. A
 * success stores the public URL on the fragment, loads it into the avatar on the main thread, then
 * emits and completes.
 */
package com.daltanor.pet.modules.pet;

import unnamed.Logger;
import unnamed.OssUploadRequest;
import unnamed.UploadResult;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.uploader.UploadException;

import com.bumptech.glide.Glide;

import io.reactivex.ObservableEmitter;

import java.io.File;

public class UploadListener implements unnamed.UploadListener {

    public final UploadSubscriber subscriber;
    public final OssUploadRequest request;
    public final ObservableEmitter<UploadResult> emitter;
    public final UploadResult result;

    public UploadListener(UploadSubscriber subscriber, OssUploadRequest request, ObservableEmitter<UploadResult> emitter, UploadResult result) {
        this.subscriber = subscriber;
        this.request = request;
        this.emitter = emitter;
        this.result = result;
    }

    @Override
    public void onCancel(File file) {
        unnamed.UploadListener.super.onCancel(file);
        emitter.onError(new UploadException());
    }

    @Override
    public void onSuccess(File file, UploadResult response) {
        unnamed.UploadListener.super.onSuccess(file, response);
        // The URL is the token's CDN base, a slash, then the object key: base C and key pet/42.jpg
        // give C/pet/42.jpg.
        subscriber.mapper.fragment.imageUrl = String.format("%s/%s", subscriber.entity.getCdnUrl(), request.getObjectKey());
        Logger.log("url:{}", subscriber.mapper.fragment.imageUrl);
        AppTools.runOnMainThread(() -> {
            // Skip when the fragment is detached, e.g. the screen was left during the upload.
            if (subscriber.mapper.fragment.isAdded()) {
                loadImage();
            }
        });
        // Emits the result built by UploadSubscriber, which holds the source URI, not the
        // uploader's response.
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onFailure(File file, UploadException e) {
        unnamed.UploadListener.super.onFailure(file, e);
        emitter.onError(e);
    }

    public final void loadImage() {
        Glide.with(subscriber.mapper.fragment).load(subscriber.mapper.fragment.imageUrl).circleCrop().into(subscriber.mapper.fragment.avatarView);
    }
}

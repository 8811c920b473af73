/*
 * Used in flatMap to turn each fetched upload token into a new Observable that uploads the
 * fragment's chosen URI. Observable.create defers the work, so the upload starts only when that
 * Observable is subscribed.
 */
package com.daltanor.pet.modules.pet;

import android.net.Uri;

import com.daltanor.common.entity.UploadTokenEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import unnamed.UploadResult;

public class UploadTokenMapper implements Function<UploadTokenEntity, ObservableSource<UploadResult>> {

    public final AddPetStepOneFragment fragment;
    public final Uri uri;

    public UploadTokenMapper(AddPetStepOneFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public ObservableSource<UploadResult> apply(UploadTokenEntity uploadTokenEntity) {
        return toUploadObservable(uploadTokenEntity);
    }

    public ObservableSource<UploadResult> toUploadObservable(UploadTokenEntity uploadTokenEntity) {
        return Observable.create(new UploadSubscriber(this, uploadTokenEntity));
    }
}

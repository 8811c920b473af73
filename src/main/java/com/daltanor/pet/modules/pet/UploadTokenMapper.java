package com.daltanor.pet.modules.pet;

import android.net.Uri;

import com.daltanor.common.entity.UploadTokenEntity;

import d6.i_2;
import d6.l_2;

import g6.f_2;

/**
 * Turns an upload token into the observable that uploads the picked file with that token.
 */
public class UploadTokenMapper implements f_2<UploadTokenEntity, l_2> {

    /**
     * Holds the fragment so the upload result can be written back to it.
     */
    public final AddPetStepOneFragment fragment;
    public final Uri uri;

    public UploadTokenMapper(AddPetStepOneFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public l_2 apply(UploadTokenEntity uploadTokenEntity) {
        return toUploadObservable(uploadTokenEntity);
    }

    /**
     * Each token yields a new upload subscriber, so every emission runs its own upload.
     */
    public l_2 toUploadObservable(UploadTokenEntity uploadTokenEntity) {
        return i_2.c(new UploadSubscriber(this, uploadTokenEntity));
    }
}

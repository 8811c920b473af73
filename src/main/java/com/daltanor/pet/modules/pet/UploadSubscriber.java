package com.daltanor.pet.modules.pet;

import requests.UploadRequest;

import results.UploadResult;

import com.daltanor.common.entity.UploadTokenEntity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.FileTypeUtils;
import com.daltanor.lib.utils.UriUtils;

import d6.j_2;
import d6.k_2;

import media.IdGenerator;

import upload.UploadManager;

/**
 * Builds the storage upload request from the token and starts it; the result is pushed to the
 * emitter by UploadListener.
 */
public class UploadSubscriber implements k_2 {

    public final UploadTokenMapper mapper;
    public final UploadTokenEntity entity;
    public UploadSubscriber(UploadTokenMapper mapper, UploadTokenEntity entity) {
        this.mapper = mapper;
        this.entity = entity;
    }

    @Override
    public void subscribe(j_2 emitter) {
        // The extension comes from the file's local path, so the object key keeps the source file
        // type.
        FileTypeUtils.FileType fileInfo = FileTypeUtils.getFileType(UriUtils.getPath(mapper.uri));
        UploadResult uploadResult = new UploadResult();
        // Only the source URI is put into the result; the remote URL is stored on the fragment
        // instead.
        uploadResult.setUri(mapper.uri.toString());
        final UploadRequest request = new UploadRequest();
        request.setAccessKeyId(entity.getAccessKeyId());
        request.setAccessKeySecret(entity.getAccessKeySecret());
        request.setSecurityToken(entity.getSecurityToken());
        request.setBucket(entity.getBucket());
        request.setEndpoint(entity.getEndpoint());
        request.setRegion(entity.getRegion());
        //文件key: 目录 + 生成的标识 + 扩展名
        request.setObjectKey(entity.getDir() + IdGenerator.next() + "." + fileInfo.getExtension());
        request.setFileUri(mapper.uri);
        request.setContext(AppTools.getAppContext());
        // The listener gets the request so it can rebuild the public URL from the same object key.
        UploadManager.getInstance().upload(request, new UploadListener(this, request, emitter, uploadResult), null);
    }
}

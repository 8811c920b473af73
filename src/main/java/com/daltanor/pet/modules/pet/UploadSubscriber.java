/*
 * Runs once for each subscription. It builds an OSS upload request from the token's credentials,
 * bucket and endpoint and passes it to the shared UploadManager. The emitter is never signalled
 * here; UploadListener completes it or fails it when the upload reports back.
 */
package com.daltanor.pet.modules.pet;

import unnamed.IdGenerator;
import unnamed.OssUploadRequest;
import unnamed.UploadManager;
import unnamed.UploadResult;

import com.daltanor.common.entity.UploadTokenEntity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.FileTypeUtils;
import com.daltanor.lib.utils.UriUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UploadSubscriber implements ObservableOnSubscribe<UploadResult> {

    public final UploadTokenMapper mapper;
    public final UploadTokenEntity entity;
    public UploadSubscriber(UploadTokenMapper mapper, UploadTokenEntity entity) {
        this.mapper = mapper;
        this.entity = entity;
    }

    @Override
    public void subscribe(ObservableEmitter<UploadResult> emitter) {
        // The extension comes from the file type detected at the URI's path. With prefix pet/,
        // generated id 42 and extension jpg, the key becomes pet/42.jpg.
        FileTypeUtils.FileType fileInfo = FileTypeUtils.getFileType(UriUtils.getPath(mapper.uri));
        UploadResult uploadResult = new UploadResult();
        uploadResult.setUri(mapper.uri.toString());
        final OssUploadRequest request = new OssUploadRequest();
        request.setAccessKeyId(entity.getAccessKeyId());
        request.setAccessKeySecret(entity.getAccessKeySecret());
        request.setSecurityToken(entity.getSecurityToken());
        request.setBucket(entity.getBucket());
        request.setEndpoint(entity.getEndpoint());
        //文件key: 目录 + 生成的标识 + 扩展名
        request.setObjectKey(entity.getObjectKeyPrefix() + IdGenerator.nextId() + "." + fileInfo.getExtension());
        request.setUri(mapper.uri);
        // The listener receives this subscriber so it can reach the fragment through mapper and
        // the CDN URL through entity.
        UploadManager.getInstance().upload(request, new UploadListener(this, request, emitter, uploadResult), null);
    }
}

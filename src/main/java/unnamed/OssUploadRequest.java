/*
 * Mutable holder for one upload, filled through setters before the uploader reads it. It carries
 * the target location, the temporary credentials with their expiry value, and the payload as
 * either a File or a content Uri. Nothing here checks that a payload is set or that the fields
 * agree. Endpoint and bucket have no getters and leave the object only through getUrl.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * One object-store upload: where (endpoint, bucket, object key), with which temporary credentials,
 * and what (a file or a content uri).
 */
public class OssUploadRequest {

    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String objectKey;
    private long expirationTs;
    private File file;
    private Uri uri;
    private boolean debug;

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setExpirationTs(long expirationTs) {
        this.expirationTs = expirationTs;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public long getExpirationTs() {
        return expirationTs;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Public address of the object: endpoint/bucket/objectKey. */
    public String getUrl() {
        // Plain concatenation with single slashes and no encoding. For example, endpoint E, bucket
        // B and key a/b.jpg give E/B/a/b.jpg, and any unset part appears as the text null.
        return endpoint + "/" + bucket + "/" + objectKey;
    }
}

/*
 * Read-only set of upload credentials and target, filled only by Gson: endpoint, bucket, access
 * key id and secret, security token, a long expiration time, an object key prefix and a CDN
 * address. There are no setters, so values come only from parsing. Every string defaults to empty
 * and the expiry to 0 when its key is missing.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class UploadTokenEntity extends BaseEntity {

    @SerializedName("endpoint")
    private String endpoint = "";
    @SerializedName("bucket")
    private String bucket = "";
    @SerializedName("accessKeyId")
    private String accessKeyId = "";
    @SerializedName("accessKeySecret")
    private String accessKeySecret = "";
    @SerializedName("securityToken")
    private String securityToken = "";
    /**
     * Kept as the raw long from JSON; nothing here compares it with the current time.
     */
    @SerializedName("expirationTs")
    private long expirationTs = 0L;
    @SerializedName("objectKeyPrefix")
    private String objectKeyPrefix = "";
    /**
     * Filled from the JSON key "cdnDomain" through the annotation, so getCdnUrl returns whatever
     * that key holds; the field's own name plays no part in parsing.
     */
    @SerializedName("cdnDomain")
    private String cdnUrl = "";

    public String getAccessKeyId() {
        return accessKeyId;
    }


    public String getAccessKeySecret() {
        return accessKeySecret;
    }


    public String getBucket() {
        return bucket;
    }


    public String getCdnUrl() {
        return cdnUrl;
    }


    public String getEndpoint() {
        return endpoint;
    }


    public long getExpirationTs() {
        return expirationTs;
    }


    public String getObjectKeyPrefix() {
        return objectKeyPrefix;
    }


    public String getSecurityToken() {
        return securityToken;
    }

}

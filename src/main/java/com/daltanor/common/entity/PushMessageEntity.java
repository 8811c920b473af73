/*
 * Gson model of a push message carrying a uri and a notifyId, both defaulting to empty strings.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

import unnamed.StringUtils2;

public class PushMessageEntity extends BaseEntity {
    @SerializedName("uri")
    private String uri = "";
    @SerializedName("notifyId")
    private String notifyId = "";

    public String getNotifyId() {
        return notifyId;
    }

    /**
     * Returns "" whenever StringUtils2.isEmpty judges the uri empty.
     */
    public String getUri() {
        if (!StringUtils2.isEmpty(uri)) {
            return uri;
        }
        return "";
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

/*
 * Credentials of an account: the token pair checked by AccountManager.isLogin plus message-queue
 * connection settings. Every field starts as an empty string, so a freshly built instance never
 * returns null. Only the token, secret, client id and old token have setters. The mq fields have
 * no setters here and receive values only through Gson parsing.
 */
package com.daltanor.common.account;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

public final class AuthInfo extends BaseEntity {

    @SerializedName("oldToken")
    private String oldToken = "";

    @SerializedName("authToken")
    private String authToken = "";

    @SerializedName("authSecret")
    private String authSecret = "";

    /**
     * JSON key and field name differ; getClientId and getMQClientId return this same field.
     */
    @SerializedName("mqClientId")
    private String clientId = "";

    @SerializedName("mqUsername")
    private String mqUsername = "";

    @SerializedName("mqPassword")
    private String mqPassword = "";

    @SerializedName("mqDownTopic")
    private String mqDownTopic = "";

    @SerializedName("mqUpTopic")
    private String mqUpTopic = "";

    public String getAuthSecret() {
        return authSecret;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMQClientId() {
        return clientId;
    }

    public String getMqDownTopic() {
        return mqDownTopic;
    }

    public String getMqPassword() {
        return mqPassword;
    }

    public String getMqUpTopic() {
        return mqUpTopic;
    }

    public String getMqUsername() {
        return mqUsername;
    }

    /**
     * AccountManager.getOldToken returns this while logged in, and the legacy cache key otherwise.
     */
    public String getOldToken() {
        return oldToken;
    }

    public void setAuthSecret(String authSecret) {
        this.authSecret = authSecret;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}

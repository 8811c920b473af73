/*
 * Gson-serialized record of one signed-in account: two flags plus three sub-objects for auth
 * tokens, OAuth binding and profile. Each sub-object getter builds an empty instance on first
 * access and stores it in the field. Callers never get null, even when the stored JSON had no such
 * section.
 */
package com.daltanor.common.account;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

public final class Account extends BaseEntity {

    /**
     * AccountManager.login reads this flag from the passed account to decide whether to fire the
     * register event after the login event.
     */
    @SerializedName("isNew")
    private boolean isNew = false;

    @SerializedName("review")
    private boolean review = false;

    @SerializedName("authInfo")
    private AuthInfo authInfo;

    @SerializedName("oauthInfo")
    private OAuthInfo oauthInfo;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    /**
     * Creating the object here lets AccountManager.isLogin call getAuthInfo().getAuthToken() on a
     * freshly parsed account without a null check.
     */
    public AuthInfo getAuthInfo() {
        if (authInfo == null) {
            authInfo = new AuthInfo();
        }
        return authInfo;
    }

    public OAuthInfo getOAuthInfo() {
        if (oauthInfo == null) {
            oauthInfo = new OAuthInfo();
        }
        return oauthInfo;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isReview() {
        return review;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOAuthInfo(OAuthInfo oauthInfo) {
        this.oauthInfo = oauthInfo;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

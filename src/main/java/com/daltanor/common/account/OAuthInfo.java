/*
 * Holds one flag, serialized as boundWx and false until set or parsed, that is saved with the
 * account.
 */
package com.daltanor.common.account;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

public final class OAuthInfo extends BaseEntity {

    @SerializedName("boundWx")
    private boolean boundWx = false;

    public boolean isBoundWx() {
        return boundWx;
    }

    public void setBoundWx(boolean boundWx) {
        this.boundWx = boundWx;
    }
}

/*
 * Gson model pairing a share user's id, kept as a String, with that user's nickname.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

@Deprecated
public class ShareUser extends BaseEntity {
    @SerializedName("shareUserId")
    public String shareUserId;

    @SerializedName("shareUserNickName")
    public String shareUserNickName;
}

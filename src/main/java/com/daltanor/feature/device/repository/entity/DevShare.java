/*
 * Gson model for a device share record, holding a numeric share id, the sharing user's nickname
 * and photo, and a creation time kept as a String.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

@Deprecated
public class DevShare extends BaseEntity {
    @SerializedName("deviceShareId")
    public int deviceShareId;

    @SerializedName("shareUserNickName")
    public String shareUserNickName;

    @SerializedName("shareUserPhoto")
    public String shareUserPhoto;

    @SerializedName("createTime")
    public String createTime;
}

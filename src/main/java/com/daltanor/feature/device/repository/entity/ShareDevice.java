package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

/**
 * A device shared with this account (/ownerApp/share/selectShareListByUser); it travels in Intent extras.
 */
public class ShareDevice extends BaseEntity {
    @SerializedName("deviceShareId")
    public long deviceShareId;

    @SerializedName("deviceId")
    public long deviceId;

    @SerializedName("deviceName")
    public String deviceName;

    @SerializedName("modelType")
    public String modelType;
}

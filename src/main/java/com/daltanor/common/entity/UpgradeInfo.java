/*
 * Gson-mapped pair of a device name and an icon. The JSON key "icon" fills the imageInfo field,
 * and neither field has a default, so each stays null when its key is missing.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.account.ImageInfo;

public class UpgradeInfo extends BaseEntity {
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("icon")
    private ImageInfo imageInfo;

    public String getDeviceName() {
        return deviceName;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}

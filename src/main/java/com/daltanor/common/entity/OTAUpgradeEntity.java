package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.device.DeviceEntity;

/**
 * Gson model of a device upgrade: device info, two VersionInfo blocks read from versionInfo and
 * otaVersionInfo, and integer progress and status values.
 */
public class OTAUpgradeEntity extends BaseEntity {
    /**
     * deviceInfo has no setter, so only deserialisation fills it.
     */
    @SerializedName("deviceInfo")
    private DeviceEntity deviceInfo = null;
    @SerializedName("versionInfo")
    private VersionInfo versionInfo = null;
    @SerializedName("otaVersionInfo")
    private VersionInfo otaVersionInfo = null;
    /**
     * progress and status default to 0 when the JSON omits them; their Java names differ from the
     * JSON keys.
     */
    @SerializedName("progress")
    private int progressValue = 0;
    @SerializedName("status")
    private int upgradeStatus = 0;

    public DeviceEntity getDeviceInfo() {
        return deviceInfo;
    }

    public VersionInfo getOtaVersionInfo() {
        return otaVersionInfo;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setOtaVersionInfo(VersionInfo otaVersionInfo) {
        this.otaVersionInfo = otaVersionInfo;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}

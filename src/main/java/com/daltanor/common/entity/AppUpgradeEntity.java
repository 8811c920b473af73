/*
 * Carries an upgrade check result parsed by Gson together with progress and status values.
 * checkInterval, hasNew, deviceInfo and versionInfo come from their JSON keys. progressValue and
 * upgradeStatus have no SerializedName and are matched by their own field names. The constructor
 * zeroes or nulls every field, so absent keys leave those defaults.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeEntity extends BaseEntity {
    @SerializedName("checkInterval")
    private long checkInterval;
    @SerializedName("hasNew")
    private int hasNew;
    private int progressValue;
    /**
     * The JSON key deviceInfo fills this field, not a key named after the field.
     */
    @SerializedName("deviceInfo")
    private UpgradeInfo upgradeInfo;
    private int upgradeStatus;
    @SerializedName("versionInfo")
    private VersionInfo versionInfo;

    public AppUpgradeEntity() {
        this.hasNew = 0;
        this.checkInterval = 0L;
        this.versionInfo = null;
        this.upgradeInfo = null;
        this.progressValue = 0;
        this.upgradeStatus = 0;
    }

    public long getCheckInterval() {
        return this.checkInterval;
    }

    public int getHasNew() {
        return this.hasNew;
    }

    public int getProgressValue() {
        return this.progressValue;
    }

    public UpgradeInfo getUpgradeInfo() {
        return this.upgradeInfo;
    }

    public int getUpgradeStatus() {
        return this.upgradeStatus;
    }

    public VersionInfo getVersionInfo() {
        return this.versionInfo;
    }

    /**
     * Reports an upgrade only when the flag is exactly 1 and version details are present. For
     * example, hasNew 1 with a null versionInfo gives false, and so does hasNew 2.
     */
    public boolean hasNew() {
        return this.hasNew == 1 && this.versionInfo != null;
    }

    public void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}

/*
 * Bundles app and device identity for a log record. It covers the app's name, channel and version,
 * the device's model, name, kernel, OS version and id, and the user's id and nickname. Every field
 * is a String that starts null, and each setter stores its argument unchanged, with no checks.
 */
package com.daltanor.common.entity;

public class LogInfoApp extends BaseEntity {
    private String appChannel;
    private String appName;
    /**
     * Held as text, not a number, so whoever fills it must convert a numeric code first.
     */
    private String appVersionCode;
    private String appVersionName;
    private String deviceKernel;
    private String deviceModel;
    private String deviceName;
    private String deviceUuid;
    private String deviceVersion;
    private String userInfoId;
    private String userInfoNickname;

    /**
     * Because BaseEntity.toString caches its JSON on the first call, printing this object and then
     * changing a field still prints the old values.
     */
    public LogInfoApp() {
    }

    public String getAppChannel() {
        return this.appChannel;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public String getDeviceKernel() {
        return this.deviceKernel;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceUuid() {
        return this.deviceUuid;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getUserInfoId() {
        return this.userInfoId;
    }

    public String getUserInfoNickname() {
        return this.userInfoNickname;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setDeviceKernel(String deviceKernel) {
        this.deviceKernel = deviceKernel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setUserInfoNickname(String userInfoNickname) {
        this.userInfoNickname = userInfoNickname;
    }
}

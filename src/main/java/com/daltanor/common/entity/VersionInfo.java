/*
 * Gson-mapped description of one release: display names for the new and old versions, a numeric
 * version code, a size, a download URL, update notes, an int strategy, an md5 string, a publish
 * time and an id. Every field starts at "" or 0, so a key missing from the JSON reads back as that
 * default. Paired getters and setters also let callers build or change an instance without
 * parsing.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class VersionInfo extends BaseEntity {
    @SerializedName("versionName")
    private String versionName = "";
    @SerializedName("oldVersionName")
    private String oldVersionName = "";
    /**
     * Numeric code kept apart from the display name; nothing in this class compares codes or links
     * them to versionName.
     */
    @SerializedName("versionCode")
    private int versionCode = 0;
    /**
     * An int, so it holds values only up to 2147483647; the unit is not stated here.
     */
    @SerializedName("size")
    private int size = 0;
    @SerializedName("downloadUrl")
    private String downloadUrl = "";
    @SerializedName("updateContent")
    private String updateContent = "";
    /**
     * Int with default 0; this class gives no meaning to particular values.
     */
    @SerializedName("strategy")
    private int strategy = 0;
    /**
     * Stored as the JSON text gives it; nothing here computes or checks a digest.
     */
    @SerializedName("md5")
    private String md5 = "";
    /**
     * Int rather than long, so it has the same 2147483647 ceiling; its unit is not defined here.
     */
    @SerializedName("publishTime")
    private int publishTime = 0;
    @SerializedName("id")
    private int id = 0;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getOldVersionName() {
        return oldVersionName;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public int getSize() {
        return size;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOldVersionName(String oldVersionName) {
        this.oldVersionName = oldVersionName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

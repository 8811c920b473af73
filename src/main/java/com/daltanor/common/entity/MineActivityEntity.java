/*
 * Gson model of one activity entry, mapping showName to title and desc to content; with no
 * setters, only deserialisation fills the fields.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class MineActivityEntity extends BaseEntity {
    @SerializedName("showName")
    private String title;
    @SerializedName("desc")
    private String content;
    @SerializedName("icon")
    private MediaEntity icon;
    @SerializedName("routeUri")
    private String routeUri;

    public String getContent() {
        return content;
    }

    public MediaEntity getIcon() {
        return icon;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public String getTitle() {
        return title;
    }
}

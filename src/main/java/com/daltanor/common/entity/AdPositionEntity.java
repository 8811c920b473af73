/*
 * Maps one ad slot from JSON through Gson, with the showMedia key filling the image field, and
 * offers getters only. Every string field starts as an empty string, so a missing key yields ""
 * rather than null.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class AdPositionEntity extends BaseEntity {
    @SerializedName("desc")
    private String desc = "";
    @SerializedName("ext")
    private String ext = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("showMedia")
    private MediaEntity image = null;
    @SerializedName("routeUri")
    private String routeUri = "";
    @SerializedName("showTimeKey")
    private String showTimeKey = "";
    @SerializedName("url")
    private String url = "";

    public String getDesc() {
        return this.desc;
    }

    public String getExt() {
        return this.ext;
    }

    public String getId() {
        return this.id;
    }

    public MediaEntity getImage() {
        return this.image;
    }

    public String getRouteUri() {
        return this.routeUri;
    }

    public String getShowTimeKey() {
        return this.showTimeKey;
    }

    public String getUrl() {
        return this.url;
    }
}

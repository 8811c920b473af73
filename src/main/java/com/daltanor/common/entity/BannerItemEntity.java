/*
 * One banner row read from JSON by Gson, with showMedia mapped to the image field. Both
 * constructors set a null image and an empty route and show-time key. The int form also passes the
 * item type to ItemEntity.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class BannerItemEntity extends ItemEntity {
    @SerializedName("showMedia")
    private MediaEntity image;
    @SerializedName("routeUri")
    private String routeUri;
    @SerializedName("showTimeKey")
    private String showTimeKey;

    public BannerItemEntity() {
        this.image = null;
        this.routeUri = "";
        this.showTimeKey = "";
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

    public BannerItemEntity(int i) {
        super(i);
        this.image = null;
        this.routeUri = "";
        this.showTimeKey = "";
    }
}

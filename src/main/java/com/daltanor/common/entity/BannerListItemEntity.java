/*
 * A list row holding banners, where the JSON key list fills the banner field. The list starts null
 * in both constructors, so getBanner may return null until it is parsed or set.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerListItemEntity extends ItemEntity {
    @SerializedName("list")
    private List<BannerItemEntity> banner;

    public BannerListItemEntity() {
        this.banner = null;
    }

    public List<BannerItemEntity> getBanner() {
        return this.banner;
    }

    public void setBanner(List<BannerItemEntity> list) {
        this.banner = list;
    }

    public BannerListItemEntity(int i) {
        super(i);
        this.banner = null;
    }
}

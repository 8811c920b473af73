/*
 * Extends ImageInfo with ext and type strings read from JSON and a local resource id. resId is
 * transient, so Gson and Java serialization skip it, and it is 0 after parsing until setResId is
 * called.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.account.ImageInfo;

public class MediaEntity extends ImageInfo {
    @SerializedName("ext")
    private String ext;
    @SerializedName("type")
    private String type;
    private transient int resId;

    public MediaEntity() {
    }

    public String getExt() {
        return this.ext;
    }

    public int getResId() {
        return this.resId;
    }

    public String getType() {
        return this.type;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

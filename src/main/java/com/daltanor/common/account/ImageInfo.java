/*
 * Gson-mapped image record: the JSON keys url, width and height fill the public fields, and only
 * the URL has an accessor pair.
 */
package com.daltanor.common.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An image the server keeps (avatar, thumbnail): its address. */
public class ImageInfo implements Serializable {
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

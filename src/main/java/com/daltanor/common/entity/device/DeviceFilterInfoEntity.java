/*
 * Read-only Gson-mapped tip: a title, body text, an image, button text and action, and an int
 * display type. Strings start as "" and the image as null. There are no setters, so values come
 * only from parsing.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.account.ImageInfo;
import com.daltanor.common.entity.BaseEntity;

public class DeviceFilterInfoEntity extends BaseEntity {

    @SerializedName("title")
    private String title = "";
    /**
     * Filled from the JSON key "content"; getText returns it.
     */
    @SerializedName("content")
    private String text = "";
    @SerializedName("image")
    private ImageInfo image = null;

    @SerializedName("buttonText")
    private String buttonText = "";
    @SerializedName("buttonAction")
    private String buttonAction = "";

    /**
     * Filled from the JSON key "tipType" and read through getDisplayType.
     */
    @SerializedName("tipType")
    private int displayType = 0;

    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getDisplayType() {
        return displayType;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Read-only Gson-mapped lock notice: title, text, button text and action, display type,
 * highlighted terms, an image and an unlock flag. It has getters only, so all values come from
 * parsing, and absent keys keep the field defaults.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;
import com.daltanor.common.entity.MediaEntity;

import java.util.List;

public class DeviceLockInfoEntity extends BaseEntity {

    //标题
    @SerializedName("title")
    private String title = "";

    //内容
    @SerializedName("text")
    private String text = "";

    //按钮名称
    @SerializedName("buttonText")
    private String buttonText = "";

    //按钮动作
    @SerializedName("buttonAction")
    private String buttonAction = "";

    //展示模式
    @SerializedName("displayType")
    private int displayType = 0;

    // 文字高亮设置
    @SerializedName("highlightedTerms")
    private List<String> highlightedTerms;

    //图片信息
    @SerializedName("image")
    private MediaEntity imgInfo = null;

    //标识是否可以操作解锁
    @SerializedName("canUnlock")
    private Boolean canUnlock = false;

    public String getButtonAction() {
        return buttonAction;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Boxed: it defaults to false when the key is absent, but holds null if the JSON gives an
     * explicit null, and unboxing null throws.
     */
    public Boolean getCanUnlock() {
        return canUnlock;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * No default, so this is null when the key is absent; the getter returns the stored list
     * itself.
     */
    public List<String> getHighlightedTerms() {
        return highlightedTerms;
    }

    /**
     * Filled from the JSON key "image"; null when it is absent.
     */
    public MediaEntity getImgInfo() {
        return imgInfo;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}

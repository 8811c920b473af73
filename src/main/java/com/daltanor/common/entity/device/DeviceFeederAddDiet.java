/*
 * Gson-mapped request body for adding one feeding entry: portions, a tag, the tag's display name
 * and an HH:mm time. There is no no-arg constructor, so callers build it with one of the two
 * constructors, which differ only in whether the tag name is supplied.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

public class DeviceFeederAddDiet extends BaseEntity {

    /**
     * 份量（份）
     */
    @SerializedName("feedingPortions")
    public int feedingPortions;

    /**
     * 标签
     */
    @SerializedName("dietTag")
    public String dietTag;
    /**
     * 投喂标签对应的名称
     */
    @SerializedName("dietTagName")
    public String dietTagName;

    /**
     * 投喂时间（格式HH:mm）
     */
    @SerializedName("dietTime")
    public String dietTime;

    /**
     * Sets dietTagName to "" rather than leaving it null. Gson leaves out null fields by default,
     * so the name key is still written, with an empty string.
     */
    public DeviceFeederAddDiet(int feedingPortions, String dietTag, String dietTime) {
        this.feedingPortions = feedingPortions;
        this.dietTag = dietTag;
        this.dietTime = dietTime;
        this.dietTagName = "";
    }

    /**
     * Stores all four values as given, with no check on portions or the time format.
     */
    public DeviceFeederAddDiet(int feedingPortions, String dietTag, String dietTime, String dietTagName) {
        this.feedingPortions = feedingPortions;
        this.dietTag = dietTag;
        this.dietTime = dietTime;
        this.dietTagName = dietTagName;
    }
}

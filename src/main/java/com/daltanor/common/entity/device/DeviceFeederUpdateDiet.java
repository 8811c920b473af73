/*
 * Gson-mapped request body for changing an existing feeding entry: the diet id it targets, plus
 * new portions, tag, tag name and HH:mm time. There is no no-arg constructor, so callers build it
 * with one of the two constructors, which differ only in whether the tag name is passed.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;

public class DeviceFeederUpdateDiet extends ItemEntity {
    // 饮食规划ID
    @SerializedName("dietId")
    public int dietId;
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
     * The id picks the entry to change; dietTagName becomes "" instead of null, so the key is
     * still written when Gson leaves out nulls by default.
     */
    public DeviceFeederUpdateDiet(int dietId, int feedingPortions, String dietTag, String dietTime) {
        this.dietId = dietId;
        this.feedingPortions = feedingPortions;
        this.dietTag = dietTag;
        this.dietTime = dietTime;
        this.dietTagName = "";
    }
    /**
     * Stores all five values as given, with no check on the id, portions or time format.
     */
    public DeviceFeederUpdateDiet(int dietId, int feedingPortions, String dietTag, String dietTime, String dietTagName) {
        this.dietId = dietId;
        this.feedingPortions = feedingPortions;
        this.dietTag = dietTag;
        this.dietTime = dietTime;
        this.dietTagName = dietTagName;
    }
}

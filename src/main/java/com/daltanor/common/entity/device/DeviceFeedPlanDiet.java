/*
 * Gson-mapped entry of a feeding plan: diet id, an open or closed status string, creation and
 * update stamps with their authors, portions, a tag with its name, a feeding time, the plan's
 * cycle, time and portions, repeat and plan ints, and a remark. Two methods derive values:
 * getDietTime falls back to a fixed time, and isPlanOpen reads the status text.
 * DeviceFeederPlanList calls isPlanOpen on each of its entries.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;

import unnamed.StringUtils2;

public class DeviceFeedPlanDiet extends ItemEntity {

    @SerializedName("dietId")
    public int dietId;
    @SerializedName("delFlag")
    public String delFlag;
    @SerializedName("status")
    public String status;// 计划状态（0开 1关）
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("createBy")
    public String createBy;
    @SerializedName("updateBy")
    public String updateBy;
    @SerializedName("searchValue")
    public String searchValue;
    @SerializedName("feedingPortions")
    public int feedingPortions;
    @SerializedName("dietTag")
    public String dietTag;
    @SerializedName("dietTagName")
    public String dietTagName;
    /**
     * Private so reads go through getDietTime and its fallback; Gson still fills it directly.
     */
    @SerializedName("dietTime")
    private String dietTime;
    @SerializedName("planCycle")
    public String planCycle;
    @SerializedName("planTime")
    public String planTime;
    @SerializedName("planPortions")
    public int planPortions;
    @SerializedName("dietPlan")
    public int dietPlan;
    @SerializedName("isRepeat")
    public int isRepeat;
    @SerializedName("remark")
    public String remark;

    /**
     * 投喂时间（格式HH:mm）
     */
    public String getDietTime() {
        // An empty stored time reads as "07:00", so callers get an HH:mm string even when the key
        // was absent or blank.
        return StringUtils2.isEmpty(dietTime) ? "07:00" : dietTime;
    }

    public boolean isPlanOpen() {
        // Only the exact text "0" counts as open; "1" or any other value counts as closed.
        return StringUtils2.equals(status, "0");
    }

    public void setDietTime(String dietTime) {
        this.dietTime = dietTime;
    }
}

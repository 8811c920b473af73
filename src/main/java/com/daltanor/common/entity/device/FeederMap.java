/*
 * Holds one feeder's reported properties as a plain data object that Gson fills from JSON. Each
 * field is bound to the key in its @SerializedName, and that key always equals the field name, so
 * a field can be renamed only if its annotation keeps the old key. There is no logic beyond
 * getters and setters, no derived state and no required call order. Because it implements
 * Serializable, an instance can go through Java serialization only while the values it holds are
 * serializable too, including whatever object lands in foodLimitStatus.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 饲喂器设备属性Map
 *
 */
public class FeederMap implements Serializable {
    /**
     * String fields such as this one stay null when their key is missing from the payload, so
     * callers must null-check before use.
     */
    @SerializedName("wifiName")
    private String wifiName;
    /**
     * Kept as text, not a number, with no parsing or range check here, so any numeric use is up to
     * the caller.
     */
    @SerializedName("percentage")
    private String percentage;
    /**
     * Primitive int, so a missing key leaves the default 0 and a 0 here cannot be told apart from
     * an unreported value; the same holds for every int field in this class.
     */
    @SerializedName("bowlSurplus")
    private int bowlSurplus;//	int	料碗余量
    @SerializedName("bucketSurplus")
    private int bucketSurplus;//	int	料罐余量
    /**
     * Stored exactly as the payload string with no time parsing, so its format is whatever the
     * device sends; the night start and end times below work the same way.
     */
    @SerializedName("nextDietTime")
    private String nextDietTime;//	string	下次喂食时间
    @SerializedName("feedingTimes")
    private int feedingTimes;//	int	喂食次数
    /**
     * No unit or bounds are enforced, and because the field is an int, a fractional JSON number
     * such as 1.5 makes Gson throw rather than truncate.
     */
    @SerializedName("foodLimit")
    private int foodLimit;
    /**
     * Mode and switch values like this one, powerPlug and childLock are plain ints, and no set of
     * allowed values is checked here.
     */
    @SerializedName("nightModel")
    private int nightModel;//	int	夜间模式
    @SerializedName("nightStartTime")
    private String nightStartTime;//	string	夜间模式开始时间
    @SerializedName("nightEndTime")
    private String nightEndTime;//	string	夜间模式结束时间
    @SerializedName("powerPlug")
    private int powerPlug;//	int	电源接口
    @SerializedName("childLock")
    private int childLock;//	int	儿童锁
    @SerializedName("desiccanSurplusDays")
    private int desiccanSurplusDays;//	int	干燥剂余量天数
    @SerializedName("desiccanTime")
    private String desiccanTime;
    @SerializedName("electricity")
    private int electricity;//	int	电量
    @SerializedName("nextFeedingPortions")
    private int nextFeedingPortions;//	int	下次喂食份量
    @SerializedName("nextDietAmount")
    private int nextDietAmount;//	int	下次喂食份额
    @SerializedName("feedingPortions")
    private int feedingPortions;//	int	投喂份数
    /**
     * An int despite the is prefix, read through getIsDispensingFeed; Gson fails on a JSON true or
     * false here rather than mapping it to 1 or 0.
     */
    @SerializedName("isDispensingFeed")
    private int isDispensingFeed;//	int	是否正在喂食
    @SerializedName("eatingTimes")
    private int eatingTimes;//	int	进食次数
    @SerializedName("allowFoodLimit")
    private int allowFoodLimit;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: an object becomes a map, an
     * array a list, a number a Double and a string a String.
     */
    @SerializedName("foodLimitStatus")
    private Object foodLimitStatus;
    /**
     * Null, not empty, when the key is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("errorList")
    private List<String> errorList;// 异常信息
    @SerializedName("suggestionUpdateTime")
    private String suggestionUpdateTime;//  建议更新时间


    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getBowlSurplus() {
        return bowlSurplus;
    }

    public void setBowlSurplus(int bowlSurplus) {
        this.bowlSurplus = bowlSurplus;
    }

    public int getBucketSurplus() {
        return bucketSurplus;
    }

    public void setBucketSurplus(int bucketSurplus) {
        this.bucketSurplus = bucketSurplus;
    }

    public String getNextDietTime() {
        return nextDietTime;
    }

    public void setNextDietTime(String nextDietTime) {
        this.nextDietTime = nextDietTime;
    }

    public int getFeedingTimes() {
        return feedingTimes;
    }

    public void setFeedingTimes(int feedingTimes) {
        this.feedingTimes = feedingTimes;
    }

    public int getFoodLimit() {
        return foodLimit;
    }

    public void setFoodLimit(int foodLimit) {
        this.foodLimit = foodLimit;
    }

    public int getNightModel() {
        return nightModel;
    }

    public void setNightModel(int nightModel) {
        this.nightModel = nightModel;
    }

    public String getNightStartTime() {
        return nightStartTime;
    }

    public void setNightStartTime(String nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    public String getNightEndTime() {
        return nightEndTime;
    }

    public void setNightEndTime(String nightEndTime) {
        this.nightEndTime = nightEndTime;
    }

    public int getPowerPlug() {
        return powerPlug;
    }

    public void setPowerPlug(int powerPlug) {
        this.powerPlug = powerPlug;
    }

    public int getChildLock() {
        return childLock;
    }

    public void setChildLock(int childLock) {
        this.childLock = childLock;
    }

    public int getDesiccanSurplusDays() {
        return desiccanSurplusDays;
    }

    public void setDesiccanSurplusDays(int desiccanSurplusDays) {
        this.desiccanSurplusDays = desiccanSurplusDays;
    }

    public String getDesiccanTime() {
        return desiccanTime;
    }

    public void setDesiccanTime(String desiccanTime) {
        this.desiccanTime = desiccanTime;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getNextFeedingPortions() {
        return nextFeedingPortions;
    }

    public void setNextFeedingPortions(int nextFeedingPortions) {
        this.nextFeedingPortions = nextFeedingPortions;
    }

    public int getNextDietAmount() {
        return nextDietAmount;
    }

    public void setNextDietAmount(int nextDietAmount) {
        this.nextDietAmount = nextDietAmount;
    }

    public int getFeedingPortions() {
        return feedingPortions;
    }

    public void setFeedingPortions(int feedingPortions) {
        this.feedingPortions = feedingPortions;
    }

    public int getIsDispensingFeed() {
        return isDispensingFeed;
    }

    public void setIsDispensingFeed(int isDispensingFeed) {
        this.isDispensingFeed = isDispensingFeed;
    }

    public int getEatingTimes() {
        return eatingTimes;
    }

    public void setEatingTimes(int eatingTimes) {
        this.eatingTimes = eatingTimes;
    }

    public int getAllowFoodLimit() {
        return allowFoodLimit;
    }

    public void setAllowFoodLimit(int allowFoodLimit) {
        this.allowFoodLimit = allowFoodLimit;
    }

    /**
     * Callers must check the runtime type before casting; for example, a JSON 1 comes back as the
     * Double 1.0, not an Integer.
     */
    public Object getFoodLimitStatus() {
        return foodLimitStatus;
    }

    public void setFoodLimitStatus(Object foodLimitStatus) {
        this.foodLimitStatus = foodLimitStatus;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object's state.
     */
    public List<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public String getSuggestionUpdateTime() {
        return suggestionUpdateTime;
    }

    public void setSuggestionUpdateTime(String suggestionUpdateTime) {
        this.suggestionUpdateTime = suggestionUpdateTime;
    }
}

/*
 * Gson model for one chart bar holding eating and feeding amounts, exposed read-only through
 * getters.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;

public class DeviceChartBarEntity extends ItemEntity {
    @SerializedName("eatingAmount")
    private int eatCount;

    @SerializedName("feedingAmount")
    private int feedCount;

    /**
     * The names are crossed with the JSON: desc comes from "label", and label, below, comes from
     * "date".
     */
    @SerializedName("label")
    private String desc;

    @SerializedName("date")
    private String label;

    public String getDesc() {
        return desc;
    }

    public int getEatCount() {
        return eatCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public String getLabel() {
        return label;
    }
}

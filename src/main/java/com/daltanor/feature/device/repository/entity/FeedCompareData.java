/*
 * Gson model holding int eating amounts for yesterday, last week and the week, plus comparison
 * figures against yesterday and against the week.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

@Deprecated
public class FeedCompareData extends BaseEntity {
    /**
     * All six fields are primitive ints, so any field missing from the JSON stays 0.
     */
    @SerializedName("eatingCompareWeek")
    public int eatingCompareWeek;

    @SerializedName("eatingCompareYesterday")
    public int eatingCompareYesterday;

    @SerializedName("eatingAmountYesterday")
    public int eatingAmountYesterday;

    @SerializedName("eatingAmountLastWeek")
    public int eatingAmountLastWeek;

    @SerializedName("eatingAmountWeek")
    public int eatingAmountWeek;

    @SerializedName("eatingAmount")
    public int eatingAmount;

}

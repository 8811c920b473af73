/*
 * Gson model for one device log entry, with event type, status, creation time, content and feeder
 * log type, all as Strings.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;

public class DeviceRecordEntity extends ItemEntity {
    @SerializedName("eventType")
    public String eventType;

    @SerializedName("eventStatus")
    public String eventStatus;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("content")
    public String content;

    @SerializedName("feederLogType")
    public String feederLogType;

    /**
     * Gson uses this no-arg constructor when present, so deserialized records also pass 5 to
     * ItemEntity.
     */
    public DeviceRecordEntity() {
        super(5);
    }


}

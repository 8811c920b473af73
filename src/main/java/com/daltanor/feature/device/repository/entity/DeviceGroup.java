/*
 * Gson model wrapping the feederDeviceList array of DeviceEntity items.
 */
package com.daltanor.feature.device.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;
import com.daltanor.common.entity.device.DeviceEntity;

import java.util.LinkedList;
import java.util.List;

public class DeviceGroup extends BaseEntity {

    @SerializedName("feederDeviceList")
    private List<DeviceEntity> list = null;

    /**
     * When the JSON had no list, this creates and stores an empty LinkedList, so callers never get
     * null and items they add persist in later calls.
     */
    public List<DeviceEntity> getList() {
        if (list == null) {
            list = new LinkedList<>();
        }
        return list;
    }

}

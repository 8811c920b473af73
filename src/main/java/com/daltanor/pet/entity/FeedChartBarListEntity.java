/*
 * Gson-mapped list item holding chart bar entries under the JSON key "list", plus the type passed
 * to ItemEntity; getList returns the stored list itself as a raw List.
 */
package com.daltanor.pet.entity;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.ItemEntity;
import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity;

import java.util.List;

public class FeedChartBarListEntity extends ItemEntity {

    @SerializedName("list")
    private final List<DeviceChartBarEntity> list;

    public FeedChartBarListEntity(List<DeviceChartBarEntity> list, int type) {
        super(type);
        this.list = list;
    }

    public List getList() {
        return list;
    }
}

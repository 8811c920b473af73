package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity

//喂食记录
class DeviceChartListEntity : ItemEntity() {
    //喂食情况列表
    @SerializedName("list")
    var list: List<DeviceChartBarEntity>? = null
}

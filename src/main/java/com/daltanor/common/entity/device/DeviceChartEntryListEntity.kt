package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity
import unnamed.ColorRes
import java.util.LinkedList

class DeviceChartEntryListEntity : ItemEntity() {
    @SerializedName("list")
    var list: LinkedList<DeviceChartEntry>? = null
    @SerializedName("unitText")
    var unitText: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("style")
    var style: String = ""

    /**
     * Not serialized; color defaults to ColorRes.chartPrimary and model to empty, set on the client side.
     */
    var color: Int= ColorRes.chartPrimary
    var model: String =""
}

/*
 * Gson model of one supply item: fill percent, state values and texts, icon, timestamps, a route,
 * a red-dot id and a nested ExtensionEntity.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class DeviceSupplyEntity : BaseEntity() {
    /**
     * Defaults to -1 so a missing state stays distinct from a state sent as 0.
     */
    @SerializedName("state")
    var state = -1

    @SerializedName("percent")
    var percent = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("desc")
    var desc :String = ""

    @SerializedName("stateText")
    var stateText : String = ""

    @SerializedName("stateDesc")
    var stateDesc :String =""

    @SerializedName("stateValue")
    var stateValue = 0

    @SerializedName("icon")
    var icon: MediaEntity?=null

    /**
     * Both timestamps are Longs that stay 0 when their keys are absent.
     */
    @SerializedName("suggestUpdateTs")
    var suggestUpdateTs: Long=0

    @SerializedName("ts")
    var ts: Long = 0

    @SerializedName("routeUri")
    var routeUri :String="" //路由


    @SerializedName("reddotId")
    var reddotId :String=""

    @SerializedName("extension")
    var extension : ExtensionEntity? =null

    /**
     * The JSON key is typ, matching the property name.
     */
    @SerializedName("typ")
    var typ :String = ""

}

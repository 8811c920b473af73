/*
 * A device group from JSON with id, name and isAdmin, plus a selected flag that starts false.
 */
package com.daltanor.common.entity.device

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity

class DeviceGroupEntity : BaseEntity() {
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("isAdmin")
    var isAdmin: Boolean = false
    var selected: Boolean = false
    @SerializedName("name")
    var name: String = ""
}

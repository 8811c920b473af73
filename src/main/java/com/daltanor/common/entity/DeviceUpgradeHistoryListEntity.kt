/*
 * Wraps the JSON "list" array of upgrade-history records; it stays null when the key is absent.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class DeviceUpgradeHistoryListEntity : BaseEntity() {

    @SerializedName("list")
    var list: MutableList<DeviceUpgradeHistoryEntity>? = null

}

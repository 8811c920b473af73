/*
 * Wraps a JSON "list" array of VersionInfo entries, and stays null when absent.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class DeviceUpgradeHistoryRecordListEntity : BaseEntity() {

    @SerializedName("list")
    var list: List<VersionInfo>? = null
}

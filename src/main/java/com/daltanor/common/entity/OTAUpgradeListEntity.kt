/*
 * Maps the JSON "list" array onto beans, a read-only list of OTA upgrade entries.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class OTAUpgradeListEntity : BaseEntity() {
    @SerializedName("list")
    var beans: List<OTAUpgradeEntity>? = null


}

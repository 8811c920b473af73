/*
 * Gson-mapped badge whose JSON "id" is stored in badgeId, plus a text that defaults to empty and
 * an optional media.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class NavigationBadgeEntity : BaseEntity() {
    @SerializedName("id")
    var badgeId: String? = null

    @SerializedName("text")
    var text: String = ""

    @SerializedName("media")
    var media: MediaEntity? = null
}

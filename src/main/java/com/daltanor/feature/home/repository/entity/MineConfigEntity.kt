/*
 * Data class combining an optional activity item, a banner list read from the JSON key "banner",
 * item groups and a summary string.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BannerItemEntity
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MineItemGroupEntity

data class MineConfigEntity(
    val activity: MineActivityEntity?,
    @SerializedName("banner") val banners: List<BannerItemEntity>?,
    val groupList: List<MineItemGroupEntity>?,
    val summary: String
) : BaseEntity()

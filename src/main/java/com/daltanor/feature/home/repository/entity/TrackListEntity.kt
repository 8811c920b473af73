/*
 * Holds one page of track records from JSON; picMapping looks up media by string key, and hasMore
 * stays false unless the response sets it.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class TrackListEntity : BaseEntity() {

    /**
     * 猫历史记录数据
     */
    @SerializedName("list")
    var list: List<TrackItemEntity>? = null

    /**
     * 日记中携带的图片映射表
     */
    @SerializedName("picMapping")
    var picMapping: HashMap<String, MediaEntity>? = null

    /**
     * 是否还有更多分页内容
     */
    @SerializedName("hasMore")
    var hasMore: Boolean = false
}

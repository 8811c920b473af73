/*
 * Holds one track record as Gson maps it: an id, a timestamp, a note, and an image given as a
 * remote key or a local uri.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity

class TrackItemEntity : BaseEntity() {

    var header: Boolean = false

    @SerializedName("id")
    var id: Long? = 0

    /**
     * 记录日期
     */
    @SerializedName("ts")
    var ts: Long? = 0

    /**
     * 备注
     */
    @SerializedName("text")
    var text: String? = ""

    /**
     * 网络图片的key
     */
    @SerializedName("picKey")
    var picKey: String? = ""

    /**
     * 本地图片的uri
     */
    @SerializedName("uri")
    var uri: String? = ""

    /**
     * Bound to the key "avatar" by its field name; the empty default stays in place when that key
     * is absent.
     */
    @Expose
    var avatar: MediaEntity = MediaEntity()
}

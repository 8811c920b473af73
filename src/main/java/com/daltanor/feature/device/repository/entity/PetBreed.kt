/*
 * Gson-mapped pet breed item that extends ItemEntity, holding an avatar, id, type, name and
 * pinyin.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MediaEntity

/**
 * The no-argument constructor lets Gson keep these initial values, zero or empty, for keys absent
 * from the JSON.
 */
class PetBreed : ItemEntity() {

    /**
     * 品种图标
     */
    @SerializedName("avatar")
    var avatar: MediaEntity? = null

    /**
     * 品种id
     */
    @SerializedName("id")
    var id = 0L

    /**
     * 品种类型
     */
    @SerializedName("type")
    var type = 0

    /**
     * 品种名称
     */
    @SerializedName("name")
    var name: String = ""

    /**
     * 品种名称拼音
     */
    @SerializedName("pinyin")
    var pinyin: String = ""
}

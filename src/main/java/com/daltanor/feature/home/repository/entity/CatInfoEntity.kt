/*
 * Describes one cat as Gson maps it from JSON. Avatar, nickname, birthday, id and the weight and
 * excretion state objects are readable outside the class, while breed, sex, genital state and
 * weight stay private. Every setter is private, so values come only from deserialization or from
 * the defaults.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.DateEntity
import com.daltanor.common.account.ImageInfo
import com.daltanor.common.entity.BaseEntity

class CatInfoEntity(
    private var isLastItem: Boolean = false
) : BaseEntity() {
    /** 猫头像 */
    @SerializedName("avatar")
    var avatar: ImageInfo = ImageInfo()
        private set

    /** 猫品种 */
    @SerializedName("breed")
    private var breed: String = ""

    /** 猫昵称 */
    @SerializedName("nickname")
    var nickname: String = ""
        private set

    /** 猫的性别 */
    @SerializedName("sex")
    private var sex: Int = 0

    /** 猫的生育状态 */
    @SerializedName("genitalState")
    private var genitalState: Int = 0

    /**
     * Stays null when the JSON has no birthday key.
     */
    @SerializedName("birthday")
    var birthday: DateEntity? = null
        private set

    /** 重量 */
    @SerializedName("weight")
    private var weight: Int? = 0

    @SerializedName("id")
    var id: Long = 0
        private set

    /** 猫排泄历史 */
    @Expose(deserialize = false, serialize = false)
    @SerializedName("catExcretedHistory")
    var catExcretedHistory: List<CatExcretedEntity>? = null
        private set

    /** 猫体重历史 */
    @Expose(deserialize = false, serialize = false)
    @SerializedName("catWeightHistory")
    var catWeightHistory: List<CatWeightEntity>? = null
        private set

    /**
     * Every constructor argument has a default, so Kotlin emits a no-arg constructor and Gson
     * keeps these default instances when the key is absent.
     */
    @SerializedName("weightState")
    var weightState = WeightStateEntity()
        private set

    @SerializedName("excretedState")
    var excretedState = ExcretedStateEntity()
        private set
}

/*
 * Holds one pet's profile as Gson maps it from JSON, each property bound to its @SerializedName
 * key. The weight-state, excretion and avatar objects start as empty instances, so absent keys
 * leave them non-null. Birthday and both history lists start null, and those lists carry @Expose
 * with both directions off, which applies only when Gson is configured to honour @Expose.
 */
package com.daltanor.feature.home.repository.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.DateEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MediaEntity

class PetInfoEntity : ItemEntity() {
    @SerializedName("birthday")
    var birthday: DateEntity? = null

    @SerializedName("genitalState")
    var genitalState: Int = 0

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("sex")
    var sex: Int = 0

    /**
     * 猫名字
     */
    @SerializedName("nickname")
    var nickname: String = ""

    /**
     * 猫品种
     */
    @SerializedName("breed")
    var breed: String = ""

    /**
     * 体重状态数据
     */
    @SerializedName("weightState")
    var weightState: WeightStateEntity = WeightStateEntity()

    /**
     * Nullable, so an explicit JSON null clears it, while an absent key keeps the default 0.
     */
    @SerializedName("weight")
    var weight: Int? = 0

    /**
     * 排泄状态
     */
    @SerializedName("excretedState")
    var excretedState: ExcretedStateEntity = ExcretedStateEntity()

    /**
     * 猫头像
     */
    @SerializedName("avatar")
    var avatar: MediaEntity = MediaEntity()

    /**
     * 排泄历史数据
     */
    @Expose(serialize = false, deserialize = false)
    @SerializedName("catExcretedHistory")
    var catExcretedHistory: List<CatExcretedEntity>? = null

    /**
     * 历史体重数据
     */
    @Expose(serialize = false, deserialize = false)
    @SerializedName("catWeightHistory")
    var catWeightHistory: List<CatWeightEntity>? = null
}

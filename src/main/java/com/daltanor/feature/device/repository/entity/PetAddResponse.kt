/*
 * Gson-mapped result of adding a pet, where the JSON key "id" fills petId and petAvatar is the
 * only nullable field.
 */
package com.daltanor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these non-null fields reflectively, so a missing key can still leave one null at
 * runtime.
 */
data class PetAddResponse(
    @SerializedName("id") val petId: Long,
    @SerializedName("petName") val petName: String,
    @SerializedName("petAvatar")
    val petAvatar: String?,
    @SerializedName("breedId") val breedId: Long,
    @SerializedName("petSex") val petSex: Int,
    @SerializedName("birthdayDate") val birthdayDate: String,
    @SerializedName("petWeight") val petWeight: Float,
    @SerializedName("isSterilized") val isSterilized: Int
)

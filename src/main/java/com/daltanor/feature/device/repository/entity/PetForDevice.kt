/*
 * Pet entry listed for a device; eatQuantity stays null unless given.
 */
package com.daltanor.feature.device.repository.entity

data class PetForDevice(
    val id: Long,
    val userId: Long,
    val petAvatar: String,
    val petName: String,
    val choose: Boolean,
    val eatQuantity: String? = null//当前宠物投喂量
)

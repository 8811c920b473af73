/*
 * Response envelope pairing a message and code with PetForDevice entries.
 */
package com.daltanor.feature.device.repository.entity

data class PetForDeviceResponse(
    val msg: String,
    val code: Int,
    val data: List<PetForDevice>
)

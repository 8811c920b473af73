package com.daltanor.feature.device.repository.entity

/** The backend's plain reply: a code (200 = done) and its message. */
data class DefaultEntity(
    val code: Int = 0,
    val msg: String? = null
)

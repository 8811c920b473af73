/*
 * Groups a time, description, type and content with thumbnail and video URL strings.
 */
package com.daltanor.feature.device.event

data class WorkRecord(
    val time: String,
    val description: String,
    val thumbnailUrl: String,
    val videoUrl: String,
    val type: String,
    val content: String
)

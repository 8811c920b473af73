/*
 * One work-log entry: update time, numeric record type, event type and content.
 */
package com.daltanor.feature.device.event

data class WorkLogRow(
    val updateTime: String,
    val recordType: Int,
    val eventType: String,
    val content: String
)

/*
 * Wraps a list of work-log rows with a status code, message and total count.
 */
package com.daltanor.feature.device.event

data class WorkLogResponse(
    val code: Int,
    val msg: String,
    val total: Int,
    val rows: List<WorkLogRow>
)

/*
 * Serializable value tying a task id to a visit's duration, note and time.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import kotlinx.serialization.Serializable

@Serializable
data class SubmitVisitReq(
    val taskId: String,
    val duration: Long,
    val visitNote: String,
    val visitTime: String
)

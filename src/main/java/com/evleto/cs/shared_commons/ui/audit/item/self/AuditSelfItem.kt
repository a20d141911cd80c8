/*
 * Serializable audit task row; each field defaults to an empty string, so absent keys decode
 * without error.
 */
package com.evleto.cs.shared_commons.ui.audit.item.self

import kotlinx.serialization.Serializable

@Serializable
data class AuditSelfItem(
    val finishTime: String = "",
    val studentName: String = "",
    val subjectName: String = "",
    val taskId: String = "",
    val taskName: String = "",
    val teacherName: String = "",
)

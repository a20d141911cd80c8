/*
 * Serializable list entry whose string fields all default to empty, so kotlinx.serialization
 * decoding succeeds when a field is absent.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest

import kotlinx.serialization.Serializable

@Serializable
data class AuditUnTestItem(
    val audit: String = "",
    val studentName: String = "",
    val subjectName: String = "",
    val taskId: String = "",
    val taskName: String = "",
    val teacherName: String = "",
    val unTestType: String = "",
    val unTestUpdateTime: String = ""
)

/*
 * Serializable request body holding a task id, an audit value and an audit note.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import kotlinx.serialization.Serializable

@Serializable
data class AuditSelfReq(
    val taskId: String,
    val audit: String,
    val auditNote: String,
)

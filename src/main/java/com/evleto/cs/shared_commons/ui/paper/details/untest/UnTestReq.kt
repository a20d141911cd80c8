/*
 * Serializable submit body with task id, chosen type, cause and test field.
 */
package com.evleto.cs.shared_commons.ui.paper.details.untest

import kotlinx.serialization.Serializable

@Serializable
data class UnTestReq(
    val taskId: String,
    val unTestType: String,
    val cause: String,
    val test: String,
)

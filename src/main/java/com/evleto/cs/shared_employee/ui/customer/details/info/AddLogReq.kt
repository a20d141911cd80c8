/*
 * Request payload for one customer visit log entry, serializable via kotlinx.serialization.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import kotlinx.serialization.Serializable

/**
 * Only visitDuration has a default, -1, so decoding accepts input without it.
 */
@Serializable
data class AddLogReq(
    val customerCode: String,
    val content: String,
    val visitTime: String,
    val visitDuration: Long = -1L,
    val trackType: String,
    val endTime: String,
)

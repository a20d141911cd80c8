/*
 * A status code paired with its display label and an optional count.
 */
package com.evleto.cs.shared_employee.ui.customer.home

import kotlinx.serialization.Serializable

@Serializable
data class CustomerStatusResp(
    val status: String,
    val statusName: String,
    val total: Int = 0,
)

/*
 * Bundles ten required String values into one data class that kotlinx.serialization can encode and
 * decode.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding input that lacks any key fails.
 */
@Serializable
data class CustomerListReq(
    val customerStatus: String,
    val company: String,
    val campus: String,
    val advisor: String,
    val gradeCode: String,
    val studentName: String,
    val gradeAsc: String,
    val lastVisitAsc: String,
    val diffAsc: String,
    val currentStatus: String
)

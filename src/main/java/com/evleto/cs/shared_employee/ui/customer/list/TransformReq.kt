/*
 * Request body of five strings, encoded and decoded by kotlinx.serialization.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing.
 */
@Serializable
data class TransformReq(val advisor: String, val gradeCode: String, val customerName: String, val newAdvisor: String, val customerStatus: String)

/*
 * Response body decoded by kotlinx.serialization.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

/**
 * Every field is required, so a decoded value always has all three.
 */
@Serializable
data class TransformResp(val phoneRepeats: List<String>, val success: Int, val total: Int)

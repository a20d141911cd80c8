/*
 * Holds one kotlinx-serializable record of six strings; none has a default, so decoding needs
 * every field.
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import kotlinx.serialization.Serializable

@Serializable
data class CenterItem(
    val currentMonth: String,
    val currentWeek: String,
    val customerStatus: String,
    val total: String,
    val upMonth: String,
    val upWeek: String
)

/*
 * One kotlinx-serializable StatusTip row, carrying content, title and type strings.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

@Serializable
data class StatusTipItem(
    val content: String,
    val title: String,
    val type: String
)

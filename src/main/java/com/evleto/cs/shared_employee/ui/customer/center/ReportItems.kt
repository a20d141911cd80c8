/*
 * Describes one serializable report column; the column whose code is "value" is sticky and starts
 * at the left edge, and every other column is centered.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.compose.foundation.layout.Arrangement
import kotlinx.serialization.Serializable

@Serializable
data class ReportItems(
    val code: String = "",
    val note: String = "",
    val type: String = "",
    val value: List<String> = emptyList()
) {
    val alignmentHorizontal
        get() = if (sticky()) {
            Arrangement.Start
        } else {
            Arrangement.Center
        }

    fun sticky() = code == "value"
}

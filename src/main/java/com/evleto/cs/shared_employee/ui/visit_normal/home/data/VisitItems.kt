/*
 * Serializable visit row with defaulted fields that derives its horizontal arrangement from its
 * code.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import androidx.compose.foundation.layout.Arrangement
import kotlinx.serialization.Serializable

@Serializable
data class VisitItems(
    val code: String = "",
    val value: List<String> = listOf(),
    val note: String = "",
) {
    fun sticky() = code == "value"
    /**
     * Only the exact code "value" yields Start; any other code, including the default, yields
     * Center.
     */
    val alignmentHorizontal get() = if (sticky()) Arrangement.Start else Arrangement.Center
}

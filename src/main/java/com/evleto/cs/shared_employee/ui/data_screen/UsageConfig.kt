/*
 * Serializable pair of dictionary lists, where items supply class-type titles and codes by
 * position.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import kotlinx.serialization.Serializable

@Serializable
data class UsageConfig(
    val items: List<UsageDicBean> = emptyList(),
    val fields: List<UsageDicBean> = emptyList(),
) {
    fun getClassTypeTitle() = items.map { it.value }

    fun getClassTypeId(index: Int): String {
        // An out-of-range index returns an empty code instead of throwing.
        return items.getOrNull(index)?.code ?: ""
    }
}

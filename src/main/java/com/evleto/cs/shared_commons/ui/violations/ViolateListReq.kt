/*
 * Holds a serializable violation list filter: a required type plus an optional cpCode and date
 * range, each of which defaults to empty.
 */
package com.evleto.cs.shared_commons.ui.violations

import kotlinx.serialization.Serializable

@Serializable
data class ViolateListReq(
    val type: String,
    val cpCode: String = "",
    val startDate: String = "", // 开始日期
    val endDate: String = "", // 结束日期
) {
    /**
     * Ignores type, and treats whitespace-only values as unset.
     */
    fun isSelected(): Boolean {
        return cpCode.isNotBlank() || startDate.isNotBlank() || endDate.isNotBlank()
    }
}

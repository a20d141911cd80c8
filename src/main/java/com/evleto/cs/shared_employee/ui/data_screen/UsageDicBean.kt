/*
 * Serializable code/value/note entry whose code decides whether a column is sticky and how its row
 * is aligned.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import androidx.compose.foundation.layout.Arrangement
import kotlinx.serialization.Serializable

@Serializable
data class UsageDicBean(
    val code: String = "",
    val value: String = "",
    val note: String = ""
) {
    companion object {
        private val stickyTypeList = listOf("company", "campus", "employeeName", "value")
    }

    fun sticky(): Boolean = code in stickyTypeList
    /**
     * Only code "value" aligns to the start, and all other codes align to the end.
     */
    val alignmentHorizontal: Arrangement.Horizontal get() = if (campusRowLabel()) Arrangement.Start else Arrangement.End
    fun campusRowLabel(): Boolean {
        return code == "value"
    }
}

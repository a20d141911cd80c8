/*
 * Holds the view state for the untest details screen, with empty or false defaults, and turns its
 * current fields into an UnTestReq on demand.
 */
package com.evleto.cs.shared_commons.ui.paper.details.untest

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean

data class UnTestState(
    val taskId: String = "",
    val testTypeList: List<DicBean> = emptyList(),
    val enableList: List<String> = emptyList(),
    val selectCode: String = "",
    val cause: String = "",
    val canEdit: Boolean = false,
    val uploadTip: String = "",
    val naviBack: Boolean = false
) : ViewState {
    /**
     * Passes taskId, selectCode and cause in that order, with the last argument always "0".
     */
    fun toUnTestReq() = UnTestReq(taskId, selectCode, cause, "0")
}

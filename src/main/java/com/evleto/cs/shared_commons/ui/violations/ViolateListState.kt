/*
 * Keeps the violation list screen's loading flag, filters and current page of ViolateItem results,
 * and toReq builds the matching ViolateListReq.
 */
package com.evleto.cs.shared_commons.ui.violations

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class ViolateListState(
    val type: Int = 1,
    val loading: Boolean = false,
    val cpCode: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val pageBean: PageBean<ViolateItem> = PageBean()
) : ViewState {
    /**
     * Turns type into text, so 1 becomes "1"; loading and pageBean are not sent.
     */
    fun toReq(): ViolateListReq {
        return ViolateListReq(
            type = "$type",
            cpCode = cpCode,
            startDate = startDate,
            endDate = endDate
        )
    }
}

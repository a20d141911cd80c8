/*
 * Immutable complaint form state, converted into a ComplaintReq for submission.
 */
package com.evleto.cs.shared_student.ui.complaint

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class ComplaintState(
    val text: String = "",
    val imgList: List<Img> = emptyList(),
    val showSelectPop: Boolean = false,
    val naviBack: Boolean = false
) : ViewState {

    fun toSubmitReq(): ComplaintReq {
        // The campus id is read from SpUtils each time a request is built, not kept in the state.
        return ComplaintReq(text, imgList, SpUtils.campusId)
    }
}

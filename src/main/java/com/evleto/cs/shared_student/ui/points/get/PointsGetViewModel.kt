/*
 * Fetches score detail pages with type 1 into PointsItemState, setting loading around each
 * request; construction triggers the first fetch.
 */
package com.evleto.cs.shared_student.ui.points.get

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import com.evleto.cs.shared_student.ui.points.PointsItemState
import kotlinx.coroutines.launch

class PointsGetViewModel : BaseStudentViewModel<PointsItemState>(PointsItemState()) {
    init {
        refreshList()
    }

    fun refreshList(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // Refresh requests page 1; otherwise the page after pageIndex, e.g. index 3 asks for
            // page 4.
            val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            getResp { studentScoreDetail(1, page) }?.let { data ->
                setState { copy(pageBean = pageBean.addData(data)) }
            }
            setState { copy(loading = false) }
        }
    }
}

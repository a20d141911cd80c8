/*
 * Fetches score detail pages with type 2 into PointsItemState, raising loading before and clearing
 * it after each request; construction starts the first fetch.
 */
package com.evleto.cs.shared_student.ui.points.use

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import com.evleto.cs.shared_student.ui.points.PointsItemState
import kotlinx.coroutines.launch

class PointsUseViewModel : BaseStudentViewModel<PointsItemState>(PointsItemState()) {
    init {
        refreshList()
    }

    fun refreshList(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            // A null response leaves pageBean as it was, and loading is still cleared afterwards.
            getResp { studentScoreDetail(2, page) }?.let { data ->
                setState { copy(pageBean = pageBean.addData(data)) }
            }
            setState { copy(loading = false) }
        }
    }
}

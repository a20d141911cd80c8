/*
 * Loads paged grind task lists: initId stores an id and starts a reset load, and refresh picks a
 * page, calls one of two endpoints and merges the results into pageBean.
 */
package com.evleto.cs.shared_commons.ui.training.grind.task

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class GrindTeacherTaskViewModel : BaseCommonsViewModel<GrindTeacherTaskState>(GrindTeacherTaskState()) {

    fun initId(id: String) {
        setState { copy(id = id) }
        refresh(true)
    }

    /**
     * 刷新数据
     *
     * @param refresh 是否重置
     */
    fun refresh(refresh: Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // A reset requests page 1; otherwise the next page is requested, so a pageIndex of 3
            // requests page 4.
            val index = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            getResp(state.value) { api, s ->
                if (s.id.isBlank()) {
                    api.trainGrindTaskTeacher(index)
                } else api.trainGrindTaskSupervisor(s.id, index)
            }?.apply {
                setState {
                    copy(pageBean = pageBean.addData(this@apply))
                }
            }
            // Clears loading whether or not a response was merged.
            setState { copy(loading = false) }
        }
    }
}

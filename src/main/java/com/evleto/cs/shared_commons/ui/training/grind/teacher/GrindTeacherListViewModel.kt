/*
 * Loads the teacher list page by page in a coroutine: it raises the loading flag, requests the
 * page for the current role, merges any response into pageBean, then clears the flag.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.net.PageBean
import kotlinx.coroutines.launch

class GrindTeacherListViewModel : BaseCommonsViewModel<GrindTeacherListState>(GrindTeacherListState()) {

    fun refresh(refresh: Boolean) {
        viewModelScope.launch {
            setState {
                copy(
                    loading = true,
                )
            }

            // A refresh restarts at page 1; otherwise the next page follows the current one, so
            // pageIndex 3 requests page 4.
            val index = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            // Supervisors and directors load their teacher lists from different endpoints
            getResp(state.value) { api, s ->
                if (s.isTeachSupervisor) api.grindTeacherSupervisorList(index)
                else api.grindTeacherDirectorList(index)
            }?.let { resp ->
                setState {
                    copy(
                        pageBean = pageBean.addData(resp)
                    )
                }
            }
            // Runs even when getResp returns null, so a load with no response still clears
            // loading.
            setState {
                copy(
                    loading = false
                )
            }
        }
    }

}

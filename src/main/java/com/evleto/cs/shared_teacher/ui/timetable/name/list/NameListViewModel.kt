/*
 * Refreshes a list held in NameListState on the view model's coroutine scope, raising isRefreshing
 * while one getResp request runs.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.ui.timetable.name.NameListState
import kotlinx.coroutines.launch

class NameListViewModel : BaseTeacherViewModel<NameListState>(NameListState()) {

    fun refreshList() {
        viewModelScope.launch {
            setState { copy(isRefreshing = true) }
            val resp = getResp {
                attendTodayCourse()
            }
            // A null result leaves the previous list in place; both branches clear isRefreshing.
            if (resp != null) {
                setState {
                    copy(
                        isRefreshing = false,
                        list = resp
                    )
                }
            } else {
                setState { copy(isRefreshing = false) }
            }
        }
    }
}

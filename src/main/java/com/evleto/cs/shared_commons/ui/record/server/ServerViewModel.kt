/*
 * Loads paged serve records for one student and class into ServerState. initData stores the two
 * ids and then calls refresh. refresh asks for either the first page or the page after the current
 * one, and passes any non-null response to pageBean.addData.
 */
package com.evleto.cs.shared_commons.ui.record.server

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class ServerViewModel : BaseCommonsViewModel<ServerState>(ServerState()) {

    fun initData(studentId: String, classId: String) {
        setState {
            copy(
                studentId = studentId,
                classId = classId
            )
        }
        // The ids are stored first because the request reads studentId and classId from the
        // current state.
        refresh()
    }

    fun refresh(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(refreshing = true) }
            // For example, with pageBean.pageIndex 2 and refresh false, page 3 is requested;
            // refresh true always requests page 1.
            val response = getResp(state.value) { api, currentState ->
                if (refresh) {
                    api.recordServe(studentId = currentState.studentId, classId = currentState.classId, pageIndex = 1)
                } else {
                    api.recordServe(
                        studentId = currentState.studentId,
                        classId = currentState.classId,
                        pageIndex = currentState.pageBean.pageIndex + 1
                    )
                }
            }
            response?.run {
                setState {
                    copy(pageBean = pageBean.addData(this@run))
                }
            }
            // This runs whether or not a response came back, so a null result still clears the
            // refreshing flag.
            setState { copy(refreshing = false) }
        }
    }

}

/*
 * Runs a follow-up visit screen for one student. It loads the latest visit task, tracks the call
 * log and note, submits the visit, and pages through the student's past tasks. All state lives in
 * one RetiredDetailsState that is replaced through setState copies. initStudentId should run
 * first, because every request reads studentId from state.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class RetiredDetailsViewModel : BaseEmployeeViewModel<RetiredDetailsState>(RetiredDetailsState()) {

    /**************************主要信息**************************/
    fun initStudentId(studentId: String) {
        // Clearing callBackId keeps a previous submit's signal from carrying over to a new
        // student.
        setState {
            copy(studentId = studentId, callBackId = null)
        }
        // Both calls launch their own coroutines, so the latest task and the history load
        // concurrently.
        loadLastTask()
        refresh()
    }

    fun loadLastTask() {
        viewModelScope.launch {
            showLoading()
            val details = getResp(state.value.studentId) { api, id ->
                api.rsLatestTask(id)
            }
            // A null response leaves state untouched. On success the call log is rebuilt from the
            // task, then the edit status is checked against it.
            details?.let {
                setState {
                    copy(
                        title = "${it.visitTypeName}${it.studentName}的回访", lastTaskDetails = it,
                        callLog = it.toCallLog()
                    )
                }
                updateEdit()
                updateLogContent(it.visitNote)
            }
        }
    }

    private fun updateEdit() {
        setState {
            val hasEdit = lastTaskDetails.edit != 0
            // Example: a call duration of 30 against a visitDuration of 60 gives false, so an
            // editable task gets status 1.
            val hasDuration = callLog.duration >= lastTaskDetails.visitDuration
            // 2: editable and duration reached, 1: editable only, 0: otherwise
            val status = if (hasEdit && hasDuration) {
                2
            } else if (hasEdit && !hasDuration) {
                1
            } else {
                0
            }
            copy(edit = status)
        }
    }

    fun updateLogContent(content: String) {
        setState {
            copy(logContent = content)
        }
    }

    /*初始化后如果有拨打电话则更新记录中的拨打电话*/
    fun updateCallLogItem(callLog: CallLogItem) {
        setState {
            copy(callLog = callLog)
        }
        // This runs after setState so that the duration check sees the new call log.
        updateEdit()
    }

    fun submit() {
        val req = state.value.createSubmitVisitReq()
        viewModelScope.launch {
            showLoading()
            val s = getResp(req) { api, r ->
                api.rsSubmitVisit(r)
            }
            // After a successful submit, callBackId is set to the student.
            s?.let {
                loadLastTask()
                showToastSuccess(s)
                setState {
                    copy(callBackId = studentId)
                }
            }
        }
    }

    /**************************历史记录**************************/
    fun refresh(refresh: Boolean = true) {
        viewModelScope.launch {
            setState {
                copy(refreshing = true)
            }
            val bean = getResp { api ->
                api.rsTaskListByStudent(
                    mapOf(
                        "studentId" to state.value.studentId,
                        "pageIndex" to if (refresh) "1" else (state.value.pageBean.pageIndex + 1).toString(),
                        "pageSize" to "20",
                        "orderDown" to if (state.value.sortDown.not()) "1" else "0"
                    )
                )
            }
            bean?.let { serverBean ->
                setState {
                    copy(pageBean = pageBean.addData(serverBean))
                }
            }
            // refreshing is cleared even when the response is null.
            setState {
                copy(refreshing = false)
            }
        }
    }

    fun updateSort(sortDown: Boolean) {
        setState {
            copy(sortDown = sortDown)
        }
        // A sort change reloads from page 1.
        refresh()
    }

}

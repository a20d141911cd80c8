/*
 * Holds view state for a callback details screen, including the latest visit task, a call log
 * entry, draft comment text and log list paging. createSubmitVisitReq prefers task values and
 * falls back to the call log.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.weight.call.CallLogItem

data class RetiredDetailsState(
    val studentId: String = "",
    val title: String = "停结退回访",
    val titleList: List<String> = listOf("当前回访", "回访记录"),

    val lastTaskDetails: VisitTaskDetails = VisitTaskDetails(),
    val callLog: CallLogItem = CallLogItem(),
    val edit: Int = 0,
    val logContent: String = "",
    val callBackId: String? = null,

    val sortDown: Boolean = true,
    val refreshing: Boolean = false,
    val pageBean: PageBean<RetiredLogItem> = PageBean(),
) : ViewState {
    /**
     * 创建提交回访的请求参数
     */
    fun createSubmitVisitReq(): SubmitVisitReq {
        val taskId = lastTaskDetails.taskId
        // Only a positive task duration is used; durationInt 0 with a call duration of 45 gives
        // 45.
        val duration = if ((lastTaskDetails.durationInt) > 0) {
            (lastTaskDetails.durationInt.toLong())
        } else {
            (callLog.duration)
        }
        val comment = logContent.trim()
        // A blank or whitespace-only task time falls back to the call log's time.
        val visitTime = if (lastTaskDetails.visitTime.isBlank()) {
            callLog.visitTimeStr
        } else {
            lastTaskDetails.visitTime
        }
        return SubmitVisitReq(taskId, duration, comment, visitTime)
    }
}

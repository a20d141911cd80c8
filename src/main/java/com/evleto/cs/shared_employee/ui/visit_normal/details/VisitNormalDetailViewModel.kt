/*
 * Drives the visit detail screen for one record item: each public call updates a shared immutable
 * state through setState copies, and network calls run in viewModelScope. initResItem should come
 * first, since the page request and addLog read the student id and visit type from the stored
 * item. A successful submit or content update ends by reloading from page one.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.utils.time.formatToYMDHMS
import com.evleto.cs.shared_commons.utils.time.toLocalDateTime
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem
import kotlinx.coroutines.launch

class VisitNormalDetailViewModel :
    BaseEmployeeViewModel<VisitNormalDetailState>(VisitNormalDetailState()) {
    /**
     * callBackId is set only by addLog, so resetting it here means it holds a student id only
     * after a submit made for the current item.
     */
    fun initResItem(resItem: VisitNormalResItem) {
        setState {
            copy(
                resItem = resItem,
                callBackId = null
            )
        }
        loadData()
    }

    /**
     * With refresh true this requests page 1; otherwise it requests the page after
     * pageBean.pageIndex, and any non-null result is merged through pageBean.addData. The
     * refreshing flag is cleared even when the response is null.
     */
    fun loadData(refresh: Boolean = true) {
        viewModelScope.launch {
            showLoading()
            setState {
                copy(refreshing = true)
            }
            val bean = getResp(state.value) { api, current ->
                api.xgsVisitRecord(
                    current.resItem?.studentId ?: "", if (refresh) 1 else current.pageBean.pageIndex + 1
                )
            }
            bean?.let {
                setState {
                    copy(pageBean = pageBean.addData(bean))
                }
            }
            setState {
                copy(refreshing = false)
            }
        }
    }

    /**
     * Example with vt=30 and offset=5: a 20-second call fails checkCallLog (20 < 25) and is
     * dropped, a 27-second call passes and is sent as 32, and a 40-second call is sent unchanged.
     */
    fun addLog(id: String, vt: Int, offset: Int, log: CallLogItem) {
        viewModelScope.launch {
            if (checkCallLog(log, vt, offset, "通话小于${vt}秒，不记录")) {
                return@launch
            }
            showLoading()
            val s = getResp {
                xgsSubmitRecord(
                    SubmitLogReq(
                        id,
                        if (log.duration < vt) log.duration + offset else log.duration,
                        log.visitTimeStr,
                        state.value.resItem?.visitType ?: "",
                        "",
                        log.endTime.toLocalDateTime().formatToYMDHMS(),
                        if (log.type == 1) "1" else "0"
                    )
                )
            }
            // On success the stored call time for this number is cleared, and callBackId records
            // the student id before the list reloads.
            s?.let {
                SpHelper.clearCallTime(log.number)
                showToastSuccess(it)
                setState {
                    copy(callBackId = resItem?.studentId)
                }
                loadData()
            }
        }
    }

    fun updateLog(id: String, node: String) {
        viewModelScope.launch {
            showLoading()
            val s = getResp {
                xgsUpdateVisitContent(
                    UpdateLogReq(
                        id, node
                    )
                )
            }
            s?.let {
                showToastSuccess(it)
                loadData()
            }
        }
    }

    fun showLogPop(logItem: VisitNormalLogItem) {
        setState {
            copy(
                showLogPop = true,
                visitNormalLogItem = logItem
            )
        }
    }

    fun dismissLogPop() {
        setState {
            copy(
                showLogPop = false,
                visitNormalLogItem = null
            )
        }
    }

    /**
     *  检查通话时长
     */
    private fun checkCallLog(item: CallLogItem, vt: Int, offset: Int, tipStr: String): Boolean {
        // Returning true means the call is too short. The cutoff is vt minus offset, so calls up
        // to offset seconds under vt are still accepted.
        if (item.duration < vt - offset) {
            showToastWarn(tipStr)
            return true
        }
        return false
    }
}

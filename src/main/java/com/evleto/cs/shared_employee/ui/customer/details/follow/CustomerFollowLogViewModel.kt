/*
 * Holds the state of a customer's follow-up log screen: the customer id and name, the sort flag,
 * the loaded log list and the add/edit popup data. initId has to run first, because each list
 * request sends state.id. Sorting, saving a log and init all reload the list through loadLogList.
 * createAddLogInfo builds the popup data, and createOrUpdateLog sends it back as either an add or
 * an update, chosen by logCode.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.time.formatToYMDHMS
import com.evleto.cs.shared_commons.utils.time.now
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.customer.details.info.AddLogReq
import com.evleto.cs.shared_employee.ui.customer.details.info.LogItem
import com.evleto.cs.shared_employee.ui.visit_normal.details.UpdateLogReq
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

class CustomerFollowLogViewModel :
    BaseEmployeeViewModel<CustomerFollowLogState>(CustomerFollowLogState()) {

    fun initId(id: String) {
        setState { copy(id = id) }
        loadLogList()
    }

    fun updateCustomerName(name: String) {
        setState { copy(name = name) }
    }

    fun updateLogSort() {
        // Flips asc between "1" and "0"; any value other than "1" becomes "1".
        setState { copy(asc = if (asc == "1") "0" else "1") }
        loadLogList()
    }

    fun loadLogList() {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // When getResp yields a list, showNoCallBtn is true only if no item's showBtn() is
            // true, so an empty list also sets it true.
            getResp(state.value) { api, state -> api.logList(state.id, state.asc) }?.let { list ->
                setState { copy(loading = false, logList = list, showNoCallBtn = !list.any { it.showBtn() }) }
            }
            // Clears loading again so it ends false even when no list comes back.
            setState { copy(loading = false) }
        }
    }

    /**
     * 创建日志编辑信息
     */
    fun createAddLogInfo(logItem: LogItem? = null): AddLogPopInfo {
        val state = state.value
        // With no logItem, a new entry defaults to trackType "1", a blank logCode and the current
        // time formatted by formatToYMDHMS.
        return AddLogPopInfo(
            logItem?.trackType1?:"1",
            state.id,
            state.name,
            logItem?.logCode  ?: "",
            logItem?.trackTime ?: LocalDateTime.now().formatToYMDHMS(),
            logItem?.visitDuration ?: "",
            logItem?.content ?: "",
        )
    }

    fun updateAddLogInfo(addLogPopInfo: AddLogPopInfo?) {
        setState { copy(addLogPopInfo = addLogPopInfo) }
    }

    /**
     * 根据 LogCode 创建或更新日志
     */
    fun createOrUpdateLog(info: AddLogPopInfo) {
        // If either branch returns a non-null result, it is shown as a success toast and the list
        // is reloaded.
        viewModelScope.launch {
            // A blank logCode means a new log; only new logs reject blank content, while updates
            // send the content as it is.
            if(info.logCode.isBlank()) {
                if(info.content.isBlank()) return@launch showToastWarn("跟踪内容不能为空")
                getResp {
                    addLog(
                        AddLogReq(
                            info.customerCode,
                            info.content,
                            info.trackTime,
                            0L,
                            info.trackType,
                            ""
                        )
                    )
                }
            } else {
                getResp { updateLogContent(UpdateLogReq(info.logCode, info.content)) }
            }?.let { showToastSuccess(it); loadLogList() }
        }
    }
}

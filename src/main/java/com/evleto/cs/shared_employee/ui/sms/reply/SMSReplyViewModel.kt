/*
 * Requests SMS replies one page at a time and merges each result into SMSReplyState, setting the
 * loading flag on before the request and off after it.
 */
package com.evleto.cs.shared_employee.ui.sms.reply

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class SMSReplyViewModel : BaseEmployeeViewModel<SMSReplyState>(initialState = SMSReplyState()) {
    /**
     * For example, if pageIndex is 2, loadData(false) requests page 3 and loadData(true) requests
     * page 1.
     */
    fun loadData(refresh: Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // A refresh starts again at page 1, otherwise the next page is requested
            getResp(state.value) { api, state -> api.smsReply(if (refresh) 1 else state.pageBean.pageIndex + 1) }?.let { bean ->
                setState {
                    copy(
                        pageBean = pageBean.addData(bean)
                    )
                }
            }
            setState { copy(loading = false) }
        }
    }
}

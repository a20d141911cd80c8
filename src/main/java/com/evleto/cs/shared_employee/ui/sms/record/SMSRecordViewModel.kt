/*
 * Loads SMS records into SMSRecordState. On refresh it requests page 1; otherwise it requests the
 * page after pageBean.pageIndex. Each response is merged into pageBean through addData.
 */
package com.evleto.cs.shared_employee.ui.sms.record

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class SMSRecordViewModel : BaseEmployeeViewModel<SMSRecordState>(SMSRecordState()) {


    fun loadData(refresh: Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            getResp(state.value) { api, s ->
                api.smsRecord(if (refresh) 1 else s.pageBean.pageIndex + 1)
            }?.let {
                setState {
                    copy(loading = false, pageBean = pageBean.addData(it))
                }
            }
            // This runs whether or not a response arrived, so a null result still clears loading.
            setState { copy(loading = false) }
        }
    }
}

/*
 * Fetches banner and status data for the customer home screen in two concurrent coroutines,
 * merging each result into immutable state with copy and toggling isRefresh around them.
 */
package com.evleto.cs.shared_employee.ui.customer.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class CustomerHomeViewModel : BaseEmployeeViewModel<CustomerHomeState>(CustomerHomeState()) {

    init {
        refresh()
    }

    fun refresh() {
        setState { copy(isRefresh = true) }
        loadBanner()
        loadStatus()
    }

    private fun loadBanner() {
        viewModelScope.launch {
            getResp { it.bannerList() }?.let {
                setState {
                    copy(isRefresh = false, bannerList = it)
                }
            }
        }
    }

    private fun loadStatus() {
        viewModelScope.launch {
            getResp { it.statusStatis() }?.let { list ->
                setState {
                    val status = CustomerStatus.createByList(list)
                    copy(statusList = list, statusInfo = status)
                }
            }
            // Runs even when the status result is null, so isRefresh is lowered although
            // loadBanner skips its update on null; either coroutine may lower the flag first.
            setState { copy(isRefresh = false) }
        }
    }


}

/*
 * Loads a department tree and then customer-dynamics figures, keeping both in
 * CustomerDynamicsState through setState copies. The nodes from department() go through
 * addAllOptionToNodes, and the request is adjusted to the result. refresh then fetches data for
 * the request's company, campus and advisor codes and builds table rows headed by titleList. Both
 * refresh and applyFilter read the request from state.
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.customer.CustomerViewModelHelper
import kotlinx.coroutines.launch

class CustomerDynamicsViewModel : BaseEmployeeViewModel<CustomerDynamicsState>(CustomerDynamicsState()),
    CustomerViewModelHelper {

    /**
     * The order of these six headers must match the field order in changeData.
     */
    val titleList by lazy {
        listOf(
            "客户类别",
            "当前总数",
            "上月",
            "当月",
            "上周",
            "当周",
        )
    }

    fun loadData() {
        viewModelScope.launch {
            getResp {
                department()
            }?.let { nodes ->
                val node = addAllOptionToNodes(nodes)
                setState { copy(nodeList = node, req = req.updateByNodeList(node)) }
            }
            // refresh runs even when getResp returns null, so it uses the request already in
            // state.
            refresh()
        }
    }

    // Table rows with the title row first
    private fun changeData(nodeList: List<CenterItem>): List<List<String>> {
        return nodeList.map {
            listOf(
                it.customerStatus,
                it.total,
                it.upMonth,
                it.currentMonth,
                it.upWeek,
                it.currentWeek
            )
        }.toMutableList().apply {
            // Index 0 holds the header, so an empty response still yields one row.
            add(0, titleList)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // The request is read from state when this line runs.
            getResp(state.value.req) { api, req ->
                api.customerDynamics(
                    req.company.code,
                    req.campus.code,
                    req.advisor.code
                )
            }?.let {
                setState {
                    copy(
                        list = it, rowsList = changeData(it)
                    )
                }
            }
            // This also runs when getResp returns null, so loading is cleared either way.
            setState { copy(loading = false) }
        }
    }

    fun applyFilter(req: DynamicsReq) {
        // The new request is stored before refresh runs, because refresh reads it from state.
        setState { copy(req = req) }
        refresh()
    }
}

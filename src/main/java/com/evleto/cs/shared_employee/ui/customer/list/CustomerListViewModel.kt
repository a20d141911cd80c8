/*
 * Drives a customer list screen whose state starts as CustomerListState() and changes only through
 * setState copies. initDicBean seeds the filter from the chosen entry and calls loadData, which
 * fetches departments before the first refresh. Each filter or sort change writes the new filter
 * and then calls refresh, which pages through either the closed or the regular list depending on
 * isClosed. Advisor and status-tip popups reuse lists already in state, so each is fetched until a
 * result is stored.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isAdvisor
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.customer.CustomerViewModelHelper
import kotlinx.coroutines.launch

class CustomerListViewModel : BaseEmployeeViewModel<CustomerListState>(CustomerListState()),
    CustomerViewModelHelper {

    /**
     * Replaces the whole filter with one holding only the entry's code, so earlier filter choices
     * are lost. showCreate is true only for advisors whose entry code is one of the two listed
     * values.
     */
    fun initDicBean(dicBean: DicBean) {
        setState {
            copy(
                dicBean = dicBean,
                isClosed = dicBean.code == "1207",
                showCreate = RoleType.isAdvisor && dicBean.code in listOf(
                    "1201",
                    "1202"
                ),
                filter = CustomerListFilter(
                    code = dicBean.code
                )
            )
        }
        loadData()
    }


    /**
     * The department list gets an "all" option before the filter is matched to it. refresh runs
     * even when the department call yields null, so the customer list still loads.
     */
    fun loadData() {
        viewModelScope.launch {
            getResp {
                department()
            }?.also {
                setState {
                    val nodes = addAllOptionToNodes(it)
                    copy(departmentList = nodes, filter = filter.updateByDepartmentList(nodes))
                }
            }
            refresh()
        }
    }

    /**
     * When refresh is true, page 1 is requested; otherwise pageBean.pageIndex + 1 is requested, so
     * index 3 asks for page 4. pageBean.addData merges the response, and loading is cleared even
     * when getResp yields null.
     */
    fun refresh(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            getResp(state.value) { api, state ->
                val req = state.filter.toReq()
                val pageIndex = if (refresh) 1 else state.pageBean.pageIndex + 1
                if (state.isClosed)
                    api.getCustomerCloseList(req, pageIndex)
                else
                    api.getCustomerList(req, pageIndex)
            }?.also {
                setState {
                    copy(pageBean = pageBean.addData(it))
                }
            }
            setState { copy(loading = false) }
        }
    }

    /**
     * Toggles the status: "1" becomes "0" and any other value becomes "1". Only the chosen key
     * keeps a value. Index 0 sorts by grade, 1 by last visit, and any other index by diff.
     */
    fun updateSort(index: Int, status: String) {
        val newStatus = if (status == "1") "0" else "1"
        setState {
            copy(
                filter = when (index) {
                    0 -> {
                        filter.copy(gradeAsc = newStatus, lastVisitAsc = "", diffAsc = "")
                    }
                    1 -> {
                        filter.copy(gradeAsc = "", lastVisitAsc = newStatus, diffAsc = "")
                    }
                    else -> {
                        filter.copy(gradeAsc = "", lastVisitAsc = "", diffAsc = newStatus)
                    }
                }
            )
        }
        refresh()
    }

    fun applyFilter(visitFilter: CustomerListFilter) {
        setState {
            copy(
                filter = visitFilter
            )
        }
        refresh()
    }

    fun updateGradeCode(index: Int) {
        setState {
            copy(filter = filter.copy(grade = gradeList[index]))
        }
        refresh()
    }

    fun updateName(name: String) {
        setState {
            copy(filter = filter.copy(studentName = name))
        }
        refresh()
    }

    fun updateMoveList(customerId: String) {
        viewModelScope.launch {
            getResp {
                statusConfig(customerId)
            }?.also {
                setState {
                    copy(movePopList = it)
                }
                updateShowMovePop(customerId)
            }
        }
    }

    fun updateShowMovePop(id: String) {
        setState {
            copy(customerId = id)
        }
    }

    fun updateStatus(index: Int) {
        setState {
            copy(filter = filter.copy(currentStatus = statusList[index]))
        }
        refresh()
    }

    /**
     * The index refers to movePopList as last filled by updateMoveList. The list refreshes only
     * after a non-null result.
     */
    fun updateCustomerStatus(id: String, index: Int) {
        viewModelScope.launch {
            showLoading()
            getResp {
                customerMove(id, state.value.movePopList[index].code)
            }?.also {
                showToastSuccess(it)
                refresh()
            }
        }
    }

    /**
     * A non-empty advisorList is reused without a fetch. The popup opens even if the fetch yields
     * null, and it then shows whatever list is in state.
     */
    fun loadAdvisors() {
        viewModelScope.launch {
            if (state.value.advisorList.isNotEmpty()) {
                updateAdvisorsPop(true)
                return@launch
            }
            getResp {
                advisors()
            }?.also {
                setState { copy(advisorList = it) }
            }
            updateAdvisorsPop(true)
        }
    }

    fun updateAdvisorsPop(show: Boolean) {
        setState {
            copy(showAdvisorsPop = show)
        }
    }

    /**
     * Transfers the customers matched by the current filter to the chosen advisor. The reply text
     * gives the success count and, if any, the comma-joined duplicate phone entries.
     */
    fun updateChangeAdvisor(index: Int) {
        viewModelScope.launch {
            getResp(state.value) { api, state ->
                val req = state.filter.toTransformReq(state.advisorList[index].employeeId)
                api.customerTransform(req)
            }?.also {
                updateChangeAdvisor("成功转移" + it.success + "客户" + if (it.phoneRepeats.isNotEmpty()) {
                    "\n其中${it.phoneRepeats.joinToString(",")}因手机号重复转移失败"
                } else {
                    ""
                })
            }
        }
    }

    fun updateChangeAdvisor(string: String) {
        setState {
            copy(transformResult = string)
        }
    }

    /**
     * The popup is shown whether or not the fetch succeeds. statusTip is fetched again only while
     * it is still null.
     */
    fun getClosedTip() {
        viewModelScope.launch {
            if (state.value.statusTip != null) {
                updateClosedTip(true)
                return@launch
            }
            getResp {
                statusDesc()
            }?.also {
                setState { copy(statusTip = it) }
            }
            updateClosedTip(true)
        }
    }

    fun updateClosedTip(show: Boolean) {
        setState {
            copy(showTip = show)
        }
    }
}

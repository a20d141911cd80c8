/*
 * Holds the state for a paged call list of student resources, filtered by campus, staff, grade and
 * resource type. initVisitFilter stores the filter options and builds the request from them, and
 * applyResFilter merges the user's choices into that request. Both then rebuild the cascading
 * option lists and reload the first page. loadData fetches a page through xgsResources and merges
 * it into pageBean, and updateItem marks rows as called locally. initVisitFilter should run first,
 * since updateResFilter reads its visitFilter.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalCommonState
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalReq

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitNormalCallViewModel :
    BaseEmployeeViewModel<VisitNormalCommonState<VisitNormalResItem>>(
        VisitNormalCommonState()
    ) {

    fun initVisitFilter(visitFilter: VisitFilter) {
        // An equal filter returns early, keeping the current request, selections and loaded list.
        if (visitFilter == state.value.visitFilter) return
        if (Platform.showLog) {
            Log.log.e(tag = "MyTag") { "收到的筛选项为：${visitFilter.xgs}" }
        }
        setState {
            copy(
                visitFilter = visitFilter,
                req = VisitNormalReq.createByFilter(visitFilter, SpUtils.personCode)
            )
        }
        updateResFilter()
        loadData()
    }

    private var loadJob: Job? = null

    fun loadData(refreshing: Boolean = true) {
        // Cancelling the previous job stops an older, slower response from merging its page after
        // a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            setState { copy(refreshing = true) }
            showLoading()
            val pageBean =
                getResp(state.value) { api, state -> api.xgsResources(state.req.toParams(refreshing)) }
            // A null result leaves the list and pageIndex unchanged, while refreshing is still
            // cleared afterwards.
            pageBean?.let { b ->
                setState {
                    copy(
                        req = req.copy(pageIndex = b.pageIndex),
                        pageBean = this.pageBean.addData(b)
                    )
                }
            }
            setState { copy(refreshing = false) }
        }
    }

    fun applyResFilter(
        campusFilter: CampusFilter?,
        xgsId: EmployeeDic?,
        res: VisitDic?,
        gradle: VisitDic?,
        studentName: String?
    ) {
        val req = state.value.req

        // A chosen campus replaces any chosen staff with that campus's "all" entry, so picking
        // campus A and staff X yields all staff of A. The staff argument counts only when no
        // campus is passed.
        val newXgs = campusFilter?.createAllEmployeeDic("全部学管师")
            ?: xgsId
            ?: req.xgsId
        val newCampus = campusFilter
            ?: req.campusFilter

        // Null arguments keep the previous values, so passing null never clears a selection.
        val newGradle = gradle
            ?: req.gradle
        val newRes = res
            ?: req.res
        val newRequest = req.copy(
            campusFilter = newCampus,
            xgsId = newXgs,
            res = newRes,
            gradle = newGradle,
            studentName = studentName ?: req.studentName,
        )
        setState {
            copy(
                req = newRequest
            )
        }
        updateResFilter()
        loadData()

    }

    private fun updateResFilter() {
        val state = state.value
        // Cascades by code: the matched war zone's children become the campus list, and the branch
        // is looked up among those. With no war zone match, both lists are empty.
        val campusFilter = state.visitFilter
            .filter
            .firstOrNull { it.code == state.req.campusFilter.warZone.code }
            ?.children ?: emptyList()
        val branchFilter = campusFilter
            .firstOrNull { it.code == state.req.campusFilter.branch.code }
            ?.children ?: emptyList()

        val newXgs =
            state.req.campusFilter.let { state.visitFilter.xgs.filterByCampusFilter(it) }
                .run {
                    // Prepends an "all" entry, making it the first staff option for the current
                    // campus.
                    listOf(state.req.campusFilter.createAllEmployeeDic("全部学管师")) + this
                }
        setState { copy(cCampusList = campusFilter, cBranchList = branchFilter, cXgsList = newXgs) }
    }

    fun updateItem(id: String) {
        setState {
            copy(
                pageBean = pageBean.copy(
                    list = pageBean.list.map { item ->
                        if (item.studentId == id)
                            // Changes only local state, and every row with this studentId is
                            // marked, not just the first.
                            item.copy(callStatus = "已拨打")
                        else
                            item
                    })
            )
        }
    }

    companion object {
        val itemInfoKey = "VisitNormalCallViewModel-itemInfoKey"
    }
}

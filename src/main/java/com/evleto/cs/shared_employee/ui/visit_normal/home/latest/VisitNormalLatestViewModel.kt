/*
 * Holds a paged list of visit records and the filter request behind it. initFilter and
 * applyFollowFilter each write a new req into state, then rebuild the branch, campus and staff
 * lists through updateFollowFilter, then call loadData. loadData fetches one page with the current
 * req and appends it to pageBean. updateFollowFilter must run after req changes, since it reads
 * req.campusFilter.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.latest

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalCommonState
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalReq
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.filterByCampusFilter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitNormalLatestViewModel : BaseEmployeeViewModel<VisitNormalCommonState<VisitRecordItem>>(
    VisitNormalCommonState()
) {
    fun initFilter(visitFilter: VisitFilter) {
        setState {
            copy(
                visitFilter = visitFilter,
                req = VisitNormalReq.createByFilter(visitFilter, SpUtils.personCode),
            )
        }
        updateFollowFilter()
        loadData()
    }

    private var loadJob: Job? = null

    /**
     * The refreshing argument only goes to toParams; the state flag is set to true either way.
     */
    fun loadData(refreshing:Boolean = true) {
        // Cancelling the previous job means only the newest request can append its page, so pages
        // from an old filter do not mix into the list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            setState { copy(refreshing = true) }
            showLoading()
            val resp = getResp(state.value, { api, it ->
                api.xgsVisitRecords(it.req.toParams(refreshing))
            })
            // A null response leaves pageBean and req untouched, but the refreshing flag is still
            // cleared below.
            resp?.let { newPage ->
                setState {
                    copy(
                        pageBean = pageBean.addData(newPage),
                        req = req.copy(pageIndex = newPage.pageIndex),
                    )
                }
            }
            setState { copy(refreshing = false) }
        }
    }

    fun applyFollowFilter(
        campusFilter: CampusFilter?,
        xgsId: EmployeeDic?,
        res: VisitDic?,
        gradle: VisitDic?,
    ) {
        val previousReq = state.value.req
        // A new campusFilter wins over any xgsId passed in and resets the choice to the all-staff
        // entry for that campus. Without a campusFilter, a given xgsId is used, else the previous
        // one.
        val xgs = campusFilter?.createAllEmployeeDic("全部学管师") ?: xgsId ?: previousReq.xgsId
        setState {
            copy(
                req = previousReq.copy(
                    campusFilter = campusFilter ?: previousReq.campusFilter,
                    xgsId = xgs ?: previousReq.xgsId,
                    res = res ?: previousReq.res,
                    gradle = gradle ?: previousReq.gradle
                )
            )
        }
        updateFollowFilter()
        loadData()
    }

    private fun updateFollowFilter() {
        val currentTab = state.value
        // If no top-level entry matches the war zone code, both branchList and campusList end up
        // empty.
        val currentZhanqu = currentTab.visitFilter.filter.find { it.code == currentTab.req.campusFilter.warZone.code }
        val branchList = currentZhanqu?.children.orEmpty()
        val currentBranch = branchList.find { it.code == currentTab.req.campusFilter.branch.code }
        val campusList = currentBranch?.children.orEmpty()
        // The all-staff entry is always first, followed by the xgs entries kept by
        // filterByCampusFilter.
        val currentXgsList =
            listOf(currentTab.req.campusFilter.createAllEmployeeDic("全部学管师")) + currentTab.visitFilter.xgs.filterByCampusFilter(
                currentTab.req.campusFilter
            )
        setState {
            copy(
                cBranchList = branchList,
                cCampusList = campusList,
                cXgsList = currentXgsList,
            )
        }
    }
}

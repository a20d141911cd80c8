/*
 * Fetches report rows for whichever tab typeIndex selects and stores them in that tab's list; the
 * update methods only change indexes, so loadData must run again afterwards to refresh.
 */
package com.evleto.cs.shared_employee.ui.war_report

import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel

class WarReportViewModel : BaseEmployeeViewModel<WarReportState>(WarReportState()) {

    suspend fun loadData() {
        showLoading()
        val state = state.value
        when (state.typeIndex) {
            // The index is passed one higher, so branchIndex 0 requests 1; a null response leaves
            // the previous list unchanged.
            1 -> getResp(state.branchIndex + 1) { api, i -> api.brCompanyReport(i) }?.let {
                setState { copy(branchList = it) }
            }

            2 -> getResp(state.projectIndex + 1) { api, i -> api.brProjectReport(i) }?.let {
                setState { copy(projectList = it) }
            }

            else -> getResp { it.brMyReport() }?.let {
                setState { copy(myReportList = it) }
            }
        }
    }

    fun updateTitleIndex(it: Int) {
        setState { copy(typeIndex = it) }
    }

    fun updateTimeType(pageIndex: Int, timeIndex: Int) {
        setState {
            // Any page other than 1 updates projectIndex.
            if (pageIndex == 1) {
                copy(branchIndex = timeIndex)
            } else {
                copy(projectIndex = timeIndex)
            }
        }
    }
}

/*
 * Holds the screen state for a paged list of RetiredResItem rows, along with the filter selections
 * and the option lists for counselors, xgs and last fee types. It also turns the current
 * selections into the query map for the next page request.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter

data class RetiredResState(
    val type: String = "",
    val expanded: Boolean = false,
    val refreshing: Boolean = false,
    val req: RetiredResReq = RetiredResReq(),
    val filter: VisitFilter = VisitFilter(),
    val counselorList: List<EmployeeDic> = listOf(),
    val xgsList: List<EmployeeDic> = listOf(),
    val lastFeeType: List<VisitDic> = lastFeeTypeList,
    val pageBean: PageBean<RetiredResItem> = PageBean()
) : ViewState {
    /**
     * Builds the request from the codes selected in req and from type. On refresh the page
     * restarts at 1; otherwise it asks for the page after pageBean.pageIndex, so a pageIndex of 3
     * sends "4". Page size is always 20.
     */
    fun toParams(refresh: Boolean) = mapOf(
        "zoneId" to req.campusFilter.warZone.code,
        "companyId" to req.campusFilter.branch.code,
        "campusId" to req.campusFilter.campus.code,
        "gradeId" to req.gradle.code,
        "counselorId" to req.counselorId.code,
        "xgsId" to req.xgsId.code,
        "lastFeeType" to req.lastFeeType.code,
        "visitType" to type,
        "studentName" to req.studentName,
        "pageIndex" to if (refresh) "1" else "${pageBean.pageIndex + 1}",
        "pageSize" to "20"
    )
}

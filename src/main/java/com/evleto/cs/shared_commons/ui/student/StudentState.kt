/*
 * Holds the student screen's view state (flags, filters, campus hierarchy, paged results) and
 * builds the list request from it.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.utils.sp.SpHelper

data class StudentState(
    val loading: Boolean = false,
    val showCampusPop: Boolean = false,
    val showTip: Boolean = false,
    val showFilter: Boolean = false,
    val type: String = "0",
    val warZones: List<Node> = emptyList(),
    val warZone: Node? = null,
    val branch: Node? = null,
    val campus: Node? = null,
    val grades: List<DicBean> = SpHelper.getGradeList(),
    val selectGrades: List<DicBean> = emptyList(),
    val studentName: String = "",
    val school: String = "",
    val pageBean: PageBean<StudentItem> = PageBean()
): ViewState {
    /**
     * Refresh asks for page 1; otherwise the page after pageBean.pageIndex, so 3 gives 4. Grade
     * codes join with commas, so 1 and 2 give "1,2"; no campus gives an empty id.
     */
    fun createReq(refresh: Boolean): StudentListReq {
        return StudentListReq(
            status = type,
            campusId = campus?.code ?: "",
            grade = selectGrades.joinToString(",") { it.code },
            name = this.studentName,
            school = this.school,
            pageIndex = if (refresh) 1 else pageBean.pageIndex + 1
        )
    }
}

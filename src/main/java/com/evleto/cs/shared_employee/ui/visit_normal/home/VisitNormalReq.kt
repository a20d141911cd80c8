/*
 * Holds the selections for a visit list query and turns them into request parameters.
 * createByFilter builds a starting request from a VisitFilter, and toParams flattens it into a
 * string map for one paged call.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import com.evleto.cs.shared_employee.ui.visit_normal.home.call.filterByCampusFilter
import kotlinx.serialization.Serializable

@Serializable
data class VisitNormalReq(
    val campusFilter: CampusFilter = CampusFilter(),
    val xgsId: EmployeeDic = EmployeeDic(),
    val res: VisitDic = VisitDic(),
    val gradle: VisitDic = VisitDic(),
    var studentName: String? = null,
    var pageIndex: Int = 1,
) {
    companion object {
        fun createByFilter(
            it: VisitFilter,
            personCode: String,
        ): VisitNormalReq {
            val filter =
                CampusFilter.createByDicList(it.filter)
            val dic = it.xgs.filterByCampusFilter(filter)
            // Picks the employee whose code matches personCode, searched only among employees that
            // fit the campus filter; if none matches, it falls back to an all-employees entry.
            val em = dic.find { item ->
                item.code == personCode
            } ?: filter.createAllEmployeeDic("全部学管师")
            return VisitNormalReq(
                filter,
                em,
                it.recourses.firstOrNull() ?: VisitDic(),
                it.grade.firstOrNull() ?: VisitDic()
            )
        }
    }

    /**
     * With refresh the page is "1"; otherwise it is pageIndex + 1, so pageIndex 2 sends "3". A
     * null studentName is sent as an empty string.
     */
    fun toParams(refresh: Boolean): Map<String, String> {
        return mapOf<String, String>(
            "zoneId" to campusFilter.warZone.code,
            "companyId" to campusFilter.branch.code,
            "campusId" to campusFilter.campus.code,
            "xgsId" to xgsId.code,
            "gradeId" to gradle.code,
            "visitType" to res.code,
            "studentName" to (studentName ?: ""),
            "pageIndex" to if (refresh) "1" else "${pageIndex + 1}",
            "pageSize" to "20"
        )
    }

}

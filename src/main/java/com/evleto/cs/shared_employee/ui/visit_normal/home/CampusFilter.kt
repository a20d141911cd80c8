/*
 * Tracks a three-level selection of war zone, branch and campus, taken from nested VisitDic
 * children. Each update returns a new copy in which the lower levels reset to the first child of
 * the newly chosen parent.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import kotlinx.serialization.Serializable

/**
 *<pre>
 * 学校筛选条件
 *</pre>
 */
@Serializable
data class CampusFilter(
    val warZone: VisitDic = VisitDic(),
    val branch: VisitDic = VisitDic(),
    val campus: VisitDic = VisitDic()
) {
    companion object {
        fun createByDicList(list: List<VisitDic>): CampusFilter {
            // An empty list, or a level with no children, falls back to a VisitDic whose value is
            // "全部".
            val warZone = list.firstOrNull() ?: VisitDic(value = "全部")
            val branch = warZone.children.firstOrNull() ?: VisitDic(value = "全部")
            val campus = branch.children.firstOrNull() ?: VisitDic(value = "全部")
            return CampusFilter(warZone, branch, campus)
        }
    }

    fun updateWarZone(warZone: VisitDic): CampusFilter {
        // Both lookups take the zone's first child, so the branch becomes that child and the
        // campus becomes its first child. Missing levels default to a plain VisitDic.
        val branch = warZone.children.firstOrNull() ?: VisitDic()
        val campus = warZone.children.firstOrNull() ?: VisitDic()
        val finalCampus = branch.children.firstOrNull() ?: VisitDic()
        return copy(
            warZone = warZone,
            branch = campus,
            campus = finalCampus
        )
    }

    fun updateBranch(snappedIndex: Int): CampusFilter {
        // snappedIndex must lie within warZone.children, or the list access throws.
        val dic = warZone.children[snappedIndex]
        return copy(
            branch = dic,
            campus = dic.children.firstOrNull() ?: VisitDic()
        )
    }

    fun updateCampus(snappedIndex: Int): CampusFilter {
        return copy(campus = branch.children[snappedIndex])
    }

    fun createAllEmployeeDic(value: String): EmployeeDic {
        return EmployeeDic(
            value = value,
            campusId = campus.code,
            branchId = branch.code,
            warZoneId = warZone.code
        )
    }

}

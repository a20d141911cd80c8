/*
 * Filters employee entries by the deepest non-empty level of a campus filter. A null filter or an
 * empty war-zone code returns the same list.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic

fun List<EmployeeDic>.filterByCampusFilter(dic: CampusFilter?): List<EmployeeDic> {
    if (dic == null) {
        return this
    }

    val warZoneId = dic.warZone.code
    val branchId = dic.branch.code
    val campusId = dic.campus.code
    if (warZoneId == "") {
        return this
    }
    // Branch and campus codes are ignored unless every level above them is non-empty.
    if (branchId == "") {
        return filter { it.warZoneId == warZoneId }
    }
    if (campusId == "") {
        return filter { it.branchId == branchId }
    }
    return filter { it.campusId == campusId }
}

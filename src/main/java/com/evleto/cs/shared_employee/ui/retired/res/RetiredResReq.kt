/*
 * Holds the retired list's filter criteria; every field has a default, so RetiredResReq() needs no
 * arguments and copy() can change one filter.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic

data class RetiredResReq(
    val campusFilter : CampusFilter = CampusFilter(),
    val gradle : VisitDic = VisitDic(),
    val counselorId : EmployeeDic = EmployeeDic(),
    val xgsId : EmployeeDic = EmployeeDic(),
    val lastFeeType: VisitDic = VisitDic(),
    val studentName : String = "",
)

/*
 * Serializable tree of code-value entries where each node holds child nodes and war zone and
 * branch ids that can be reassigned after construction.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import kotlinx.serialization.Serializable

@Serializable
data class VisitDic(
    val code: String="",//部门/组/员工的code
    val value: String="",//部门/组/员工的value
    var warZoneId: String="",//所属大区
    var branchId: String="",//所属分部
    val children: List<VisitDic> = emptyList(),
)

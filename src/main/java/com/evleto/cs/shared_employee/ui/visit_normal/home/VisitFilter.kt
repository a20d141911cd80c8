/*
 * Holds serializable visit filter data as lists of VisitDic and EmployeeDic entries plus
 * plain-text tips.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty list, so kotlinx.serialization can decode input that omits
 * any of them.
 */
@Serializable
data class VisitFilter(
    val filter: List<VisitDic> = emptyList(),
    var grade: List<VisitDic> = emptyList(),
    var recourses: List<VisitDic> = emptyList(),
    var counselor: List<EmployeeDic> = emptyList(),
    var xgs: List<EmployeeDic> = emptyList(),
    val tips: List<String> = emptyList()
)

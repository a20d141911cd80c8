/*
 * Serializable code-value entry tagged with campus, branch and war zone ids; every field defaults
 * to an empty string.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeDic(
    val code: String = "",
    val value: String = "",
    val campusId: String = "",//分校的id
    val branchId: String = "",//分部的id
    val warZoneId: String = "",//大区的id
)

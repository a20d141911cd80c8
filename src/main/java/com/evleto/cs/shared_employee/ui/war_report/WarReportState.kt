/*
 * Holds the immutable state of the war report screen: the selected tab of typeList, a period index
 * for the branch and project tabs, and the report rows loaded for each tab.
 */
package com.evleto.cs.shared_employee.ui.war_report

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import kotlinx.datetime.LocalDate

data class WarReportState(
    val typeList: List<String> = listOf("我的战报", "分公司战报", "项目战报"),
    val typeIndex: Int = 0,
    val dateType: List<String> = listOf("当周", "当月", "当季度", "当财年"),
    val todayStr: String = LocalDate.now(timeZone = preduTimeZone).toString(),
    val myReportList: List<ReportItem> = emptyList(),
    val branchIndex: Int = 0,
    val branchList: List<ReportItem> = emptyList(),
    val projectIndex: Int = 0,
    val projectList: List<ReportItem> = emptyList(),
) : ViewState

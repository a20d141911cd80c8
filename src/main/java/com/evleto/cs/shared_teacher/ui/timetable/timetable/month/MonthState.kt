/*
 * Holds the month timetable screen: courses grouped by day, a chosen date, a selected course list
 * and a refresh flag, starting empty or false.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import com.evleto.cs.shared_commons.base.ViewState
import kotlinx.datetime.LocalDate

data class MonthState(
    val selectDate: LocalDate? = null,
    val list: List<DayCourse> = emptyList(),
    val isRefreshing: Boolean = false,
    val selectList: List<TeacherCourseItem> = emptyList()
) : ViewState

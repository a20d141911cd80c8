/*
 * Holds the weekly timetable screen's state: today's date in preduTimeZone, the courses loaded for
 * the shown week, and whether a load is still running.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.week

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.DayCourse
import kotlinx.datetime.LocalDate

data class WeekState(
    val today: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    val list: List<DayCourse> = emptyList(),
    val isRefreshing: Boolean = false
) : ViewState

/*
 * Scrolls the week calendar forward by one week, using the timetable's selected day as the
 * reference.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.core.plusDays
import com.evleto.cs.shared_student.ui.timetable.TimetableState

class StudentTimeTableTitleScrollForward(
    private val weekState: WeekCalendarState,
    private val timetableState: TimetableState,
) {
    suspend operator fun invoke() {
        // Example: a selected Wednesday gives the Wednesday seven days later, so the calendar
        // scrolls to the following week.
        weekState.scrollToWeek(timetableState.selectDay.plusDays(7))
    }
}

/*
 * Scrolls the week calendar back by one week, using the timetable's selected day as the reference.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.core.minusDays
import com.evleto.cs.shared_student.ui.timetable.TimetableState

class StudentTimeTableTitleScrollBack(
    private val weekState: WeekCalendarState,
    private val timetableState: TimetableState,
) {
    suspend operator fun invoke() {
        // Example: a selected Wednesday gives the Wednesday seven days earlier, so the calendar
        // scrolls to the week before.
        weekState.scrollToWeek(timetableState.selectDay.minusDays(7))
    }
}

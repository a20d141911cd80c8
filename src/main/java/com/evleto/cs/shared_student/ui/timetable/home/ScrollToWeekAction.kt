/*
 * Holds a week calendar state and a date so that invoking it later suspends while the calendar
 * scrolls to that date's week.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import kotlinx.datetime.LocalDate

class ScrollToWeekAction(
    private val weekState: WeekCalendarState,
    private val date: LocalDate
) {
    suspend operator fun invoke() {
        weekState.scrollToWeek(date)
    }
}

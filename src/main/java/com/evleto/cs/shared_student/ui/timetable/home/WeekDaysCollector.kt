/*
 * Collects Boolean signals and, on each one, sends the dates of the first visible week to the view
 * model.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState

import kotlinx.coroutines.flow.FlowCollector

class WeekDaysCollector(
    private val weekState: WeekCalendarState,
    private val viewModel: TimetableViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted value is ignored, and the dates are read from weekState at emission time.
        viewModel.updateWeek(weekState.firstVisibleWeek.days.map { day -> day.date })
    }
}

package com.evleto.cs.shared_student.ui.timetable.home

// import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState // waits for the issue "Teacher"

// import kotlinx.coroutines.flow.FlowCollector // waits for the issue "Teacher"

// class WeekDaysCollector( // waits for the issue "Teacher"
    // private val weekState: WeekCalendarState, // waits for the issue "Teacher"
    // private val viewModel: TimetableViewModel // waits for the issue "Teacher"
// ) : FlowCollector<Boolean> { // waits for the issue "Teacher"
    // /** // waits for the issue "Teacher"
     // * The emitted value is ignored. The week's dates are read from firstVisibleWeek when emit // waits for the issue "Teacher"
     // * runs. // waits for the issue "Teacher"
     // */ // waits for the issue "Teacher"
    // override suspend fun emit(value: Boolean) { // waits for the issue "Teacher"
        // viewModel.updateWeek(weekState.firstVisibleWeek.days.map { day -> day.date }) // waits for the issue "Teacher"
    // } // waits for the issue "Teacher"
// } // waits for the issue "Teacher"

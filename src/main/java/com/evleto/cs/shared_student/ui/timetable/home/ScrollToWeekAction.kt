package com.evleto.cs.shared_student.ui.timetable.home

// import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState // waits for the issue "Teacher"
// import kotlinx.datetime.LocalDate // waits for the issue "Teacher"

// /** // waits for the issue "Teacher"
 // * The date is fixed when the action is built, not read when it runs. // waits for the issue "Teacher"
 // */ // waits for the issue "Teacher"
// class ScrollToWeekAction( // waits for the issue "Teacher"
    // private val weekState: WeekCalendarState, // waits for the issue "Teacher"
    // private val date: LocalDate // waits for the issue "Teacher"
// ) { // waits for the issue "Teacher"
    // suspend operator fun invoke() { // waits for the issue "Teacher"
        // weekState.scrollToWeek(date) // waits for the issue "Teacher"
    // } // waits for the issue "Teacher"
// } // waits for the issue "Teacher"

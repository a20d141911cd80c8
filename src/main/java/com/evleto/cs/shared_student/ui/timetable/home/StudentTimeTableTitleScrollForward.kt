package com.evleto.cs.shared_student.ui.timetable.home

// import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState // waits for the issue "Teacher"
// import com.kizitonwose.calendar.core.plusDays // waits for the issue "Teacher"
// import com.evleto.cs.shared_student.ui.timetable.TimetableState // waits for the issue "Teacher"

// class StudentTimeTableTitleScrollForward( // waits for the issue "Teacher"
    // private val weekState: WeekCalendarState, // waits for the issue "Teacher"
    // private val timetableState: TimetableState, // waits for the issue "Teacher"
// ) { // waits for the issue "Teacher"
    // /** // waits for the issue "Teacher"
     // * Moves to the week holding the date seven days after selectDay, so a Wednesday leads to the // waits for the issue "Teacher"
     // * next week. // waits for the issue "Teacher"
     // */ // waits for the issue "Teacher"
    // suspend operator fun invoke() { // waits for the issue "Teacher"
        // weekState.scrollToWeek(timetableState.selectDay.plusDays(7)) // waits for the issue "Teacher"
    // } // waits for the issue "Teacher"
// } // waits for the issue "Teacher"

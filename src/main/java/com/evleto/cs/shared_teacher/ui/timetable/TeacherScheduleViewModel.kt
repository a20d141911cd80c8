package com.evleto.cs.shared_teacher.ui.timetable

import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel

/**
 * Holds the timetable screen state and switches the logout pop-up on or off through setState.
 */
class TeacherScheduleViewModel :
    BaseTeacherViewModel<TeacherTimetableState>(TeacherTimetableState()) {
    fun updateLogOutPop(show: Boolean){
        setState { copy(showLogOut = show) }
    }
}

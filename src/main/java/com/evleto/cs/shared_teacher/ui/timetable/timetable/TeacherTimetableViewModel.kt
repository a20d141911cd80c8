/*
 * Changes TeacherTimetableState through setState: the view mode, the month-view day, or the
 * week-view day stepped by whole weeks.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable

import com.kizitonwose.calendar.core.minusDays
import com.kizitonwose.calendar.core.plusDays
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import kotlinx.datetime.LocalDate

class TeacherTimetableViewModel : BaseTeacherViewModel<TeacherTimetableState>(TeacherTimetableState()) {


    /**
     * 更新视图
     */
    fun updateLookType(type: LookType) {
        setState { copy(lookType = type) }
    }

    /**
     * 更新选中的天，月视图
     */
    fun updateSelectMonthDay(it: LocalDate) {
        setState { copy(selectMonthDay = it) }
    }

    /**
     * 更新选中的天，周视图
     */
    fun updateCurrentWeek(next: Boolean) {
        // The day is read once before setState, so each call moves it seven days; e.g. 10 March
        // gives 17 March when next is true, 3 March otherwise.
        val weekDay = state.value.selectWeekDay
        setState {
            if (next) {
                copy(selectWeekDay = weekDay.plusDays(7))
            } else {
                copy(selectWeekDay = weekDay.minusDays(7))
            }
        }
    }


}

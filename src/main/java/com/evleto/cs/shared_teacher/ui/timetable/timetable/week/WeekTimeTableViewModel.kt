/*
 * Loads the courses for the week that contains a chosen date and publishes them through WeekState,
 * setting isRefreshing before the request and clearing it afterwards.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.week

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.time.firstDayOfWeek
import com.evleto.cs.shared_commons.utils.time.lastDayOfWeek
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.CourseListReq
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class WeekTimeTableViewModel : BaseTeacherViewModel<WeekState>(WeekState()) {
    fun refreshList(selectDate: LocalDate) {
        viewModelScope.launch {
            setState { copy(isRefreshing = true) }
            // The request spans firstDayOfWeek through lastDayOfWeek of selectDate, and both
            // bounds are sent as ISO date strings through toString.
            val req = CourseListReq(
                selectDate.firstDayOfWeek(),
                selectDate.lastDayOfWeek()
            )
            val list = getResp(req) { req ->
                attendCourseList(req.start.toString(), req.end.toString())
            }
            // A null result keeps the previously shown list, so only the refresh flag is cleared.
            if (list != null) {
                setState { copy(list = list, isRefreshing = false) }
            } else {
                setState { copy(isRefreshing = false) }
            }
        }
    }
}

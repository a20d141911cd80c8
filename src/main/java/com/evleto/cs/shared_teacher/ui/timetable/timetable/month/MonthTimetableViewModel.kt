/*
 * Holds month timetable state: it loads courses for every day shown in the calendar grid and
 * derives the courses of the selected date. refreshList fetches the whole range and, when the
 * selected date lies within the grid, calls updateList. updateList only filters the already loaded
 * list, without a request.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import androidx.lifecycle.viewModelScope
import com.kizitonwose.calendar.core.CalendarDay
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class MonthTimetableViewModel : BaseTeacherViewModel<MonthState>(MonthState()) {
    /**
     * 刷新
     *
     * @param list 当前月显示的日期
     * @param selectDate 选中的日期
     */
    fun refreshList(list: List<List<CalendarDay>>, selectDate: LocalDate? = null) {
        viewModelScope.launch {
            // Falls back to the stored selection; with neither, nothing loads.
            val date = selectDate ?: state.value.selectDate ?: return@launch
            setState {
                copy(selectDate = date, isRefreshing = true)
            }
            // The grid and its first and last rows must be non-empty. Outer days from neighbouring
            // months are included in the range.
            val start = list.first().first().date
            val end = list.last().last().date
            val courses = getResp(CourseListReq(start, end)) { attendCourseList(it.start.toString(), it.end.toString()) }
            if (courses != null) {
                setState {
                    copy(list = courses, isRefreshing = false)
                }
                // A date outside the grid keeps the previous selectList.
                if (date.inside(list)) {
                    updateList(date)
                }
            } else {
                setState { copy(isRefreshing = false) }
            }
        }
    }

    fun updateList(selectDate: LocalDate) {
        val childByLocalDate = getChildByLocalDate(state.value.list, selectDate)
        setState {
            copy(
                selectDate = selectDate, isRefreshing = false,
                selectList = childByLocalDate
            )
        }
    }

    private fun getChildByLocalDate(
        list: List<DayCourse>,
        localDate: LocalDate
    ): List<TeacherCourseItem> {
        // An unmatched date yields an empty list.
        return list.firstOrNull { it.date == localDate }?.list ?: emptyList()
    }

    fun LocalDate.inside(list: List<List<CalendarDay>>): Boolean {
        // Inclusive at both ends.
        return this >= list.first().first().date && this <= list.last().last().date
    }
}

/*
 * Loads the detail screen in one coroutine: the passed course goes into state at once, then its
 * detail is fetched by course id and added when it arrives.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.TeacherCourseItem
import kotlinx.coroutines.launch

class TeacherTimetableDetailsViewModel :
    BaseTeacherViewModel<TeacherTimetableDetailsState>(TeacherTimetableDetailsState()) {

    fun loadData(courseItem: TeacherCourseItem) {
        viewModelScope.launch {
            setState { copy(courseItem = courseItem) }
            val resp = getResp(courseItem.courseId) { s -> courseDetail(s) }
            // When the fetch yields null, the state keeps only the course item.
            if (resp != null) {
                setState { copy(courseDetail = resp) }
            }
        }
    }
}

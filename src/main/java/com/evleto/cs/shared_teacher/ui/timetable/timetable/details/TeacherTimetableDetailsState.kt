/*
 * Holds what the course detail screen shows: the course item passed in, then the detail fetched
 * for it, both null until set.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedDetailResp
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.TeacherCourseItem

data class TeacherTimetableDetailsState(
    val courseItem: TeacherCourseItem? = null,
    val courseDetail: NamedDetailResp? = null
) : ViewState

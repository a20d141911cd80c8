/*
 * Describes the immutable state of a student timetable screen as a ViewState. The student name,
 * campus name and campus id default to values read through SpUtils, and today defaults to the
 * current date in preduTimeZone.
 */
package com.evleto.cs.shared_student.ui.timetable

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import kotlinx.datetime.LocalDate

/**
 * Defaults are evaluated at each construction, and selectDay defaults to today. A copy that
 * changes only today therefore keeps the earlier selectDay.
 */
data class TimetableState(
    val loading: Boolean = false,
    val name: String = SpUtils.getString("predu-studentName"),
    val campusName: String = SpUtils.getString("predu-campusName"),
    val campusId: String = SpUtils.getString("predu-campusId"),
    val today: kotlinx.datetime.LocalDate = LocalDate.now(timeZone = preduTimeZone),
    val selectDay: LocalDate = today,
    val dayStr: String = "本周",
    val list: List<StudentCourseItem> = emptyList(),
    val countList: List<CourseCountItem> = emptyList(),
    val bannerList: List<com.evleto.cs.shared_commons.commons.BannerItem> = emptyList(),
    val showPop: Boolean = false,
    val liveCode: String = "",
    val liveStatusBean: LiveStatusBean? = null,
) : ViewState

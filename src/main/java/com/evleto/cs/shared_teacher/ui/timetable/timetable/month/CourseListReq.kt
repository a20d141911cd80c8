/*
 * Carries the start and end dates for requesting a course list.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import kotlinx.datetime.LocalDate

data class CourseListReq(val start: LocalDate, val end: LocalDate)

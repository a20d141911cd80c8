/*
 * Groups the courses for one date; the date is serialized as a string through the custom
 * serializer.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import com.evleto.cs.shared_commons.utils.json.LocalDateAsStrSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class DayCourse(
    @Serializable(LocalDateAsStrSerializer::class) val date: LocalDate,
    val list: List<TeacherCourseItem>
)

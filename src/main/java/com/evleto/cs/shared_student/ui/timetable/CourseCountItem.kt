/*
 * Serializable pairing of a count with a day, whose date goes through LocalDateAsStrSerializer.
 */
package com.evleto.cs.shared_student.ui.timetable

import com.evleto.cs.shared_commons.utils.json.LocalDateAsStrSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing count falls back to 0, but day must be present.
 */
@Serializable
data class CourseCountItem(val count: Int = 0, @Serializable(with = LocalDateAsStrSerializer::class) val day: LocalDate)

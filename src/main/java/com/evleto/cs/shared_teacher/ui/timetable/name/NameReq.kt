/*
 * Serializable payload: course id, update time, sendWx, and students as one string.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import kotlinx.serialization.Serializable

@Serializable
data class NameReq(
    val courseId: String,
    val updateTime: String,
    val sendWx: Int,
    val students:String
)

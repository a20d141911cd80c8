/*
 * Holds one student's attendance, cost and remaining-amount values as a kotlinx-serializable
 * record.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import kotlinx.serialization.Serializable

/**
 * Fields with empty-string defaults may be absent when decoding; only isAttend and isCost can be
 * reassigned.
 */
@Serializable
data class StudentItem(
    var isAttend: Int,
    var isCost: Int,
    val remainAmount: String,
    val studentId: String,
    val studentName : String,
    val classId: String = "",
    val subjectId: String = "",
    val campusId: String = "",
    val qt: String = ""
)

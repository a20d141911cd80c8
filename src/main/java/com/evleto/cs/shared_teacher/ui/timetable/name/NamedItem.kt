/*
 * Holds one serializable timetable entry, with every field kept as a string, and derives a display
 * label from its finished status code.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import kotlinx.serialization.Serializable

@Serializable
data class NamedItem(
    val attendanceCount: String,
    val campusName: String,
    val className: String,
    val classRoom: String,
    val courseId: String,
    val courseTime: String,
    val duration: String,
    val finished: String,
    val sendWx: String,
    val studentCount: String,
    val studentName: String,
    val teacherName: String
) {
    val finishStr: String get() {
        // Only "0" and "1" get their own labels; any other value, including an empty string, falls
        // through to the third label.
        return when(finished){
            "0"-> "未上课"
            "1"-> "已上课"
            else->"已取消"
        }
    }
}

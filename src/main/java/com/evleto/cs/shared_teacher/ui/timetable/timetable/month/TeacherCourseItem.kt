/*
 * Holds one serializable teacher course record and derives display strings from it by prefixing
 * raw fields with Chinese labels and turning the finished code into a status text.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import kotlinx.serialization.Serializable

@Serializable
data class TeacherCourseItem(
    val campusName: String,
    val className: String,
    val classRoom: String,
    val courseId: String,
    val count: Int,
    val courseTime: String,
    val finished: Int,
    val teacherName: String,
    val total: Int,
    val subjectName: String? = null,
) {
    val classRoomWithTeacherStr: String
        get() = "教室：$classRoom | 教师：$teacherName"
    val classRoomStr: String
        get() = "教室：$classRoom"
    val campusNameStr: String
        get() = "校区：$campusName"
    val teacherNameStr: String
        get() = "教师：$teacherName"
    val timeStr: String
        get() = "时间：$courseTime"
    val finishStr: String
        get() = when (finished) {
            0 -> "未上课"
            1 -> "已上课"
            else -> "已取消"
        }
}

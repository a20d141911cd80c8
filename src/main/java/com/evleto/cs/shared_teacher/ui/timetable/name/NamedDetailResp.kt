/*
 * Serializable record for a course whose fields all have defaults (empty strings, one = -1, no
 * students), so absent fields still decode.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import kotlinx.serialization.Serializable

@Serializable
data class NamedDetailResp(
    val courseId:String ="",
    val one: Int =-1,
    var students:List<StudentItem> = emptyList(),
    val unit:String="",
    val updateTime:String="",
    val directBind:String="",
    val qt:String=""
)

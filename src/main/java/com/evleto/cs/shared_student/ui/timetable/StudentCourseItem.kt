/*
 * Holds one serializable timetable course entry and derives its display values from the raw
 * fields. The background colour depends only on subjectId, with unlisted ids falling back to
 * green2D. The title comes from className when dataType is "1" and from liveName otherwise, with
 * null giving an empty string. showImgMark and imgMark both read recordStatus and liveStatus, but
 * separately.
 */
package com.evleto.cs.shared_student.ui.timetable

import androidx.compose.ui.graphics.Color
import com.evleto.cs.shared_commons.theme.PreduColor
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.timetable_handout
import qualenix.shared_student.generated.resources.timetable_play_await
import qualenix.shared_student.generated.resources.timetable_play_back
import qualenix.shared_student.generated.resources.timetable_play_generation
import qualenix.shared_student.generated.resources.timetable_playing
import qualenix.shared_student.generated.resources.timetable_record

/*
 * 课程内容
 * */
@Serializable
data class StudentCourseItem(
    val className: String?,
    val courseTime: String,
    val dataType: String,
    val recordId: String?,
    val recordStatus: String?,
    val liveCode: String?,
    val liveName: String?,
    val liveStatus: String?,
    val subjectId: String,
    val subjectName: String,
    val teacherName: String,
) {
    /*
    * 状态item 背景色
    * */
    val bgColor: Color
        get() = when (subjectId) {
            "3fbc29d3-11e0-4f61-977f-51ecab414599" -> PreduColor.red6d
            "a3342250-c9a5-4440-b9c2-92b87b810196" -> PreduColor.blue5079
            "4bb89c78-231d-4575-b5c6-75a0b52df79c" -> PreduColor.green2D
            "267ade1d-7555-41b3-a255-e2ca45cef1ec" -> PreduColor.green77
            "6c8390c8-cc7f-4140-b939-5f39bca972bd" -> PreduColor.purpleFF
            "fafda647-e8b0-4fd7-b1e2-de7defc5379d" -> PreduColor.blue6A50
            "c0c6b1a2-5904-4cae-9580-3fdbf3185fcf" -> PreduColor.purpleD3
            "cd0024bd-7b37-4c3f-b0aa-1621400ce12f" -> PreduColor.yellowFF
            "662cf99e-3083-4f14-9900-4eabd08a1147" -> PreduColor.blue50D3
            else -> PreduColor.green2D
        }

    /*
    * 课程标记 图片是否显示
    * */
    fun showImgMark(): Boolean {
         // A plain membership test on both lists; imgMark does not consult it and always yields
         // some drawable.
         return recordStatus in recordStatusList || liveStatus in liveStatusList
    }

    /*
    * 标记
    * */
    val imgMark: DrawableResource
        get() = when {
            // Record status is tested before live status, so an item with recordStatus "1" and
            // liveStatus "11" shows the handout mark, not the playing one.
            recordStatus == "1" -> Res.drawable.timetable_handout
            recordStatus == "2" -> Res.drawable.timetable_record
            // Live statuses are reached only when recordStatus is neither "1" nor "2", including
            // when it is null.
            liveStatus =="10" -> Res.drawable.timetable_play_await
            liveStatus =="11" -> Res.drawable.timetable_playing
            // Any other liveStatus, including null, falls through to the play-back drawable.
            liveStatus =="13" -> Res.drawable.timetable_play_generation
            else -> Res.drawable.timetable_play_back
        }

    /*
    * 标题
    * */
    val title:String get()= if(dataType=="1") className?: "" else liveName?: ""

    /*
    * 教师
    * */
    val teacherStr get()= "教师："+teacherName

}

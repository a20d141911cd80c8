/*
 * Serializable student points record; every field has a default, so keys missing from the input
 * still decode, and only className and ruleName may be null.
 */
package com.evleto.cs.shared_student.ui.points

import kotlinx.serialization.Serializable

@Serializable
data class PointsItem(
    val itemValue: String = "",//分数
    val subjectName: String = "",// 项目
    val studentName: String = "",// 学生
    val updateTime: String = "",//时间
    val appealStatus: String = "",//申诉状态
    val campusName: String = "",// 校区
    val status: String = "",
    val rowId: String = "",
    val className: String? = null,//班级
    val ruleName: String? = null,//规则
    val pointType: String = "",//分项类型
    val recordId: String = "",//记录id
) {
    // 状态为 "2" 或分项类型为 "1"、"2"、"3" 时显示更多
    fun showMore(): Boolean {
        // These are exact string matches, so a record left with the default empty status and
        // pointType returns false.
        return status == "2" || listOf("1", "2", "3").contains(pointType)
    }
}

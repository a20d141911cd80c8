/*
 * Serializable monthly share entry whose helpers build Chinese display labels and pick the
 * evaluation view from oughtPerson, eval and evalEndTime.
 */
package com.evleto.cs.shared_commons.ui.training.share

import kotlinx.serialization.Serializable

@Serializable
data class MonthlyShareItem(
    val createTime: String,
    val mpId: String,
    val open: String,
    val teacherName: String,
    val topic: String,
    val trainCount: Int,
    val trainPerson: String,
    val oughtPerson: Int?,
    val actualPerson: Int?,
    val totalScore: String = "",
    val evalEndTime: Long = -1,
    val eval: String = "",
    val evalName: String = "",
    val evalScore: String = ""
) {
    fun getCreateTimeStr() = "创建时间: $createTime"
    fun getEvalStatusStr() = "$evalName:$evalScore"
    fun getNameStr() = "教学主管: $teacherName"
    /**
     * A null oughtPerson renders as "应评人: null", and likewise actualPerson below.
     */
    fun getOughtPersonStr() = "应评人: $oughtPerson"
    fun getActualPersonStr() = "实评人: $actualPerson"
    fun getTotalScoreStr() = "评价得分: $totalScore"
    fun isTeachingDirector() = oughtPerson != null
    /**
     * True only when oughtPerson is null, eval is "1" and evalEndTime is positive, so the default
     * -1 hides the countdown.
     */
    fun showCountDown() = !isTeachingDirector() && eval == "1" && evalEndTime > 0
}

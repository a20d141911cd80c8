/*
 * Holds one serializable training record and derives the Chinese display labels and countdown flag
 * from its raw fields.
 */
package com.evleto.cs.shared_commons.ui.training.training

import kotlinx.serialization.Serializable

/**
 * 培训数据
 */
@Serializable
data class MonthlyTrainItem(
    val createTime: String,//创建时间
    val topic: String,//主题
    val mpId: String,
    val teacherName: String,//教学主管
    val open: String,
    val oughtPerson: Int?,//应评人
    val actualPerson: Int?,//实评人
    val totalScore: String = "",//评价得分
    val eval: String = "",
    val evalName: String = "",//评价样式
    val evalScore: String = "",//评分
    val evalEndTime: Long = 0L,//评分截止时间
) {
    val createTimeStr: String
        get() = "创建时间: $createTime"
    /**
     * True whenever oughtPerson is non-null, so zero still counts.
     */
    val isTeachingDirector: Boolean
        get() = oughtPerson != null

    /**
     * The countdown shows only when all three hold; the default evalEndTime of 0 hides it.
     */
    fun showCountDown(): Boolean = !isTeachingDirector && eval == "1" && evalEndTime > 0L

    /**
     * With eval "2" or "3", evalName "A" and evalScore "90" give "A:90"; any other eval gives
     * evalName alone.
     */
    val evalStatusStr: String
        get() = when (eval) {
            "2", "3" -> {
                "$evalName:$evalScore"
            }

            else -> {
                evalName
            }
        }

    val nameStr: String
        get() = "教学主管: $teacherName"

    /**
     * A null count renders as the text "null".
     */
    val oughtPersonStr: String
        get() = "应评人: $oughtPerson"

    val actualPersonStr: String
        get() = "实评人: $actualPerson"


    val totalScoreStr: String
        get() = "评价得分: $totalScore"

}

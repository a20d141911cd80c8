package com.evleto.cs.shared_commons.ui.training.exam

import kotlinx.serialization.Serializable

/*
 * Training exam list item - monthly exams
 * */
@Serializable
data class MonthlyExamsItem(
    val createTime: String = "",
    val testTime: String = "",
    val mpId: String,
    val open: String,
    val teacherName: String,
    val topic: String,
    val trainCount: Int, // Trainee count
    val trainPerson: String, // Trainees
    val totalScore: String = "", // Total score

    val oughtPerson: Int?, // Expected evaluators; only set for teaching directors
    val actualPerson: Int?, // Actual evaluators

    val eval: String = "", // Evaluation state
    val evalName: String = "", // Display name of the evaluation state
    val evalScore: String = "", // Evaluation score
    val evalEndTime: Long = -1L, // Evaluation end time
) {
    /**
     * Only states "2" and "3" append the score, e.g. "name:85".
     */
    val evalStatusStr: String
        get() = if (eval == "2" || eval == "3") "$evalName:$evalScore" else evalName

    // is teaching director main
    fun isTeachingDirector(): Boolean {
        // Director status is inferred only from oughtPerson being present, so a null count always
        // means non-director.
        return oughtPerson != null
    }

    fun showCountDown(): Boolean {
        // The default evalEndTime of -1 hides the countdown.
        return !isTeachingDirector() && eval == "1" && evalEndTime > 0
    }

    /**
     * A null count renders as "null".
     */
    fun getOughtPersonStr() = "应评人: $oughtPerson"
    fun getActualPersonStr() = "实评人: $actualPerson"
    fun getTotalScoreStr() = "评价得分: $evalScore"
}

/*
 * Holds one grind training record's details, read through kotlinx serialization, and decides from
 * the viewer's role which parts of the view to show, mostly by checking evalInfo.open and the eval
 * flag.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import com.evleto.cs.shared_commons.ui.training.EvalInfo
import com.evleto.cs.shared_commons.ui.training.ScoreRange
import kotlinx.serialization.Serializable

@Serializable
data class TrainGrindDetails(
    val detail: GrindDetail?,
    val endDay: String,
    val collected: String = "0",
    val evalInfo: EvalInfo,
    val scoreRange: ScoreRange?,
    val startDay: String,
    val suggest: String,
    val teacherCampus: String,
    val teacherGroup: String,
    val teacherName: String,
    val tutor: String,
    val tutorCampus: String,
    val tutorGroup: String
) {
    companion object {
        /**
         * Open values that hide the score title; any other value, even blank, lets it show.
         */
        private val openList = listOf("0", "1")
    }

    fun showFrom(isTeachSupervisor: Boolean): Boolean {
        // A non-empty image list shows this part for every role; a null detail or null imgs counts
        // as empty.
        if (!detail?.imgs.isNullOrEmpty()) {
            return true
        } else if (isTeachSupervisor) {
            return evalInfo.open == "1" || evalInfo.open == "2"
        }
        return false
    }

    /**
     * 是否显示评分内容
     */
    fun showEvalTitle(isTeacher: Boolean): Boolean {
        return if (!openList.contains(evalInfo.open)) {
            // Outside "0" and "1", teachers always see it, others only once totalScore is
            // non-blank.
            isTeacher || evalInfo.totalScore.isNotBlank()
        } else {
            false
        }
    }

    /**
     * 是否显示反馈内容
     */
    fun showFeedback(isTeacher: Boolean): Boolean {
        return (isTeacher && evalInfo.eval) || suggest.isNotBlank()
    }

    /**
     * 是否显示按钮布局
     */
    fun showBtnLayout(
        teacher: Boolean,
        teachSupervisor: Boolean
    ): Boolean {
        // Teacher is checked first, so a teacher who is also a supervisor gets only the eval
        // result.
        return if (teacher) {
            // 导师时，根据是否可评分
            evalInfo.eval
        } else if (teachSupervisor) {
            evalInfo.open == "1" || evalInfo.open == "2"
        } else {
            false
        }
    }
}

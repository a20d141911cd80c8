/*
 * Holds the detail screen's state for one monthly exam and turns its id and progress into an
 * evaluation request.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeacher
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import kotlin.math.roundToInt

data class MonthlyExamDetailsState(
    val id: String = "",
    val progress: Float = 70f,
    val isTeacher: Boolean = RoleType.isTeacher,
    val details: MonthlyExamsDetail? = null,
    val viewerList: List<String> = emptyList(),
    val handleFile: TrainFileInfo? = null,
    val naviBack: Boolean = false,
) : ViewState {

    /**
     * Builds the request from id, the fixed code "04" and progress rounded to a whole number, so
     * 70.5f is sent as "71".
     */
    fun createEvalReq(): TrainEvalReq {
        return TrainEvalReq(
            id,
            "04",
            progress.roundToInt().toString()
        )
    }
}

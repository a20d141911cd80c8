/*
 * Holds state for one monthly training entry and builds its evaluation and collect requests from
 * that state.
 */
package com.evleto.cs.shared_commons.ui.training.training

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import kotlin.math.roundToInt

data class TrainingMonthlyDetailsState(
    val id: String = "",
    val progress: Float = 70f,
    val details: MonthlyTrainDetail? = null,
    val viewerList: List<String> = emptyList(),
    val isCollected: Boolean = false,
    val handleFile: TrainFileInfo? = null,
    val naviBack: Boolean = false
) : ViewState {
    /**
     * Progress is rounded to the nearest whole number, so the default 70f is sent as "70".
     */
    fun createEvalReq() = TrainEvalReq(id, "01", progress.roundToInt().toString(), "", "")
    /**
     * The collect value is "1" only when details report collected as "0"; otherwise, including
     * when details are null, it is "0".
     */
    fun toCollectReqMap() = mapOf(
        "mpId" to id,
        "trainType" to "01",
        "collect" to if (details?.collected == "0") "1" else "0"
    )
}

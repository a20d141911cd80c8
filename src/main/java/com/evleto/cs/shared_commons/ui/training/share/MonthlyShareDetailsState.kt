/*
 * View state for a monthly share screen; it builds the collect and evaluation requests from its
 * id, progress and details.
 */
package com.evleto.cs.shared_commons.ui.training.share

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import kotlin.math.roundToInt

data class MonthlyShareDetailsState(
    val id: String = "",
    val progress: Float = 70f,
    val details: MonthlyShareDetail? = null,
    val handleFile: TrainFileInfo? = null,
    val naviBack: Boolean = false
) : ViewState {
    /**
     * Toggles collection: a collected value of "0" sends "1"; any other value, or null details,
     * sends "0".
     */
    fun toCollectReqMap(): Map<String, String> {
        return mapOf(
            "mpId" to id,
            "trainType" to "03",
            "collect" to if (details?.collected == "0") "1" else "0"
        )
    }

    /**
     * Progress is rounded, so the default 70f becomes "70".
     */
    fun createEvalReq() = TrainEvalReq(
        id,
        "03",
        progress.roundToInt().toString(),
        "", ""
    )
}

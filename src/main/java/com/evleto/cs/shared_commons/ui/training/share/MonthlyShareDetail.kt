/*
 * Serializable holder of a monthly share's description, collected flag, detail, evaluation info
 * and optional score range; collected defaults to empty.
 */
package com.evleto.cs.shared_commons.ui.training.share

import com.evleto.cs.shared_commons.ui.training.EvalInfo
import com.evleto.cs.shared_commons.ui.training.ScoreRange
import kotlinx.serialization.Serializable

@Serializable
data class MonthlyShareDetail(
    val contentDesc: String,
    val collected: String = "",
    val detail: ShareDetail,
    val evalInfo: EvalInfo,
    val scoreRange: ScoreRange?,
)

/*
 * Serializable monthly training detail; scoreRange may be null, and a missing collected field
 * decodes to the string "0" by default.
 */
package com.evleto.cs.shared_commons.ui.training.training

import com.evleto.cs.shared_commons.ui.training.EvalInfo
import com.evleto.cs.shared_commons.ui.training.ScoreRange
import kotlinx.serialization.Serializable

@Serializable
data class MonthlyTrainDetail(

    val contentDesc:String,
    val collected:String = "0",
    val detail: TrainDetail,
    val evalInfo: EvalInfo,
    val scoreRange: ScoreRange?

)

/*
 * Serializable monthly exam detail bundling description, exam detail and evaluation info;
 * collected defaults to empty and scoreRange may be null.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import com.evleto.cs.shared_commons.ui.training.EvalInfo
import com.evleto.cs.shared_commons.ui.training.ScoreRange
import kotlinx.serialization.Serializable

@Serializable
data class MonthlyExamsDetail(
    val contentDesc: String,
    val collected: String = "",
    val detail: ExamsDetail,
    val evalInfo: EvalInfo,
    val scoreRange: ScoreRange?
)

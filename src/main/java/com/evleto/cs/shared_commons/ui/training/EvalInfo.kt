/*
 * Serializable record of an evaluation's score, total, headcounts and status flags, with counts
 * defaulting to -1 and scores to empty strings.
 */
package com.evleto.cs.shared_commons.ui.training

import kotlinx.serialization.Serializable

/**
 * eval and open have no defaults, so decoding fails when either is absent.
 */
@Serializable
data class EvalInfo(
    val evalScore: String = "", //评分
    val totalScore: String = "", //总分
    val actualPerson: Int = -1,//实有
    val oughtPerson: Int = -1,//应有
    val unPerson: Int = -1,
    val eval: Boolean ,//是否已评分
    val open: String, //是否未开始评分
)

/*
 * Serializable training evaluation request; detailId and suggest default to empty strings when
 * omitted.
 */
package com.evleto.cs.shared_commons.ui.training

import kotlinx.serialization.Serializable

@Serializable
data class TrainEvalReq(
    val mpId: String,
    val trainType: String,
    val score: String,
    val detailId: String = "",
    val suggest: String = "",
    )

/*
 * Models one serializable grind task row with string values; decoding input that lacks them sets
 * eval to "0" and mkId and the tutor fields to null.
 */
package com.evleto.cs.shared_commons.ui.training.grind.task

import kotlinx.serialization.Serializable

@Serializable
data class GrindTaskItem(
    val detailId: String,
    val endDay: String,
    val eval: String ="0",
    val open: String,
    val score: String = "",
    val startDay: String,
    val week: String,
    val mkId: String? = null,
    val tutorCampus: String? = null,
    val tutorName: String? = null
)

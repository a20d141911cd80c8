/*
 * Holds one chart score entry as text and sort values for kotlinx.serialization.
 */
package com.evleto.cs.shared_commons.ui.record.chart

import kotlinx.serialization.Serializable

/**
 * When decoding, only rate and time must be present; the other fields default to empty or zero.
 */
@Serializable
data class ScoreItem(
    val rate: String,
    val time: String,
    val color: String = "",
    val gradeName: String = "",
    val sort: Int = 0,
    val gradeSort: Int = 0,
)

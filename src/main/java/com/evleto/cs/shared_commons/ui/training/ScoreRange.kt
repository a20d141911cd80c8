/*
 * Serializable maximum, minimum and stride for a score range.
 */
package com.evleto.cs.shared_commons.ui.training

import kotlinx.serialization.Serializable

/**
 * All three fields are required when decoding.
 */
@Serializable
data class ScoreRange(
    val max: Int,
    val min: Int,
    val stride:Int,
)

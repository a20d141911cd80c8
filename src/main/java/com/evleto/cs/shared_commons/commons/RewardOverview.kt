/*
 * Immutable serializable reward summary; only the hint has a default, so decoding may omit it.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class RewardOverview(
    val balance: Int,
    val offScore: Int,
    val totalScore: Int,
    val moduleConfig: Int?,
    val studentPointChangeHint: String = "",
    val tiedUp: Int?,
)

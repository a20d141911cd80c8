/*
 * Serializable holder of a test's name, scores and rate, all kept as strings.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import kotlinx.serialization.Serializable

@Serializable
data class TestInfo(
    val testName: String,
    val totalScore: String,
    val score: String,
    val rate: String
)

/*
 * Serializable count and selfCreate flag, defaulting to zero and false when absent from input.
 */
package com.evleto.cs.shared_commons.ui.record.details

import kotlinx.serialization.Serializable

@Serializable
data class PaperConfig(
    val count: Int = 0,
    val selfCreate: Boolean = false,
)

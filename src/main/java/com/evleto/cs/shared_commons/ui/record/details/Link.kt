/*
 * Serializable display text and URL pair, each defaulting to empty when absent from input.
 */
package com.evleto.cs.shared_commons.ui.record.details

import kotlinx.serialization.Serializable

@Serializable
data class Link(
    val content: String = "",
    val url: String = "",
)

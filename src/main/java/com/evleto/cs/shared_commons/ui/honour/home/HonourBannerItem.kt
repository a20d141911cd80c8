/*
 * Serializable banner entry pairing an image URL with its record id.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import kotlinx.serialization.Serializable

@Serializable
data class HonourBannerItem(
    val imgUrl: String,
    val recordId: String
)

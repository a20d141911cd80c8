/*
 * Serializable title and content strings, both required when decoding.
 */
package com.evleto.cs.shared_commons.ui.record.details

import kotlinx.serialization.Serializable

@Serializable
data class UploadLimit(
    val content: String,
    val title: String,
)

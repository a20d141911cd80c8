/*
 * Carries a feedback submission (code, chosen items, text and images), serializable through
 * kotlinx.serialization.
 */
package com.evleto.cs.shared_commons.ui.database.feedback

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackRequest(
    val tpCode: String,
    val items: List<String>,
    val content: String,
    val imgs: List<Img>
)

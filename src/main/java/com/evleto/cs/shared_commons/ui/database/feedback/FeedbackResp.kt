/*
 * Holds feedback data (the canEdit integer, text, images and selected items), serializable through
 * kotlinx.serialization.
 */
package com.evleto.cs.shared_commons.ui.database.feedback

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResp(
    val canEdit: Int,
    val content: String,
    val imgs: List<Img>,
    val selectedItems: List<String>
)

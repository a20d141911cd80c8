/*
 * Holds a serializable request carrying a record's identifiers, image lists, test scores, feedback
 * ratings, class, cause and medal details, with scores and ratings stored as strings.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when fields are absent; assImgs and medalImgs
 * default to null, unlike imgs, which keeps absent distinct from empty.
 */
@Serializable
data class SubmitReq(
    val recordId: String = "",
    val recordType: String = "",
    val imgs: List<Img> = emptyList(),
    val testName: String = "",
    val testScore: String = "",
    val testTotalScore: String = "",
    val assImgs: List<Img>? = null,
    val feedBackSuggest: String = "",
    val satisfaction: String = "",
    val stickiness: String = "",
    val classId: String = "",
    val cause: String = "",
    val medalDate: String = "",
    val medalName: String = "",
    val medalImgs: List<Img>? = null,
)

/*
 * Serializable request carrying a homework upload's mkId, detail id and image URLs.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import kotlinx.serialization.Serializable

@Serializable
data class MkUploadReq(
    val mkId : String,
    val detailId: String,
    val imgs : List<String>
)

/*
 * Serializable data holding one banner's code, name, cover image and detail image.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class BannerItem(
    val adCode: String,
    val adName: String,
    val coverImg: String,
    val detailImg: String,
)

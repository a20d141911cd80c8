/*
 * Serializable detail record whose fields all have empty defaults, so JSON with missing keys still
 * decodes.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import kotlinx.serialization.Serializable

@Serializable
data class GrindDetail(
    val imgs: List<String> = listOf(),
    val trainType: String ="",
    val updateTime: String =""
)

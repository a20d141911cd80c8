/*
 * Serializable record pairing an Int canEdit and imgCount with a list of Img values.
 */
package com.evleto.cs.shared_commons.ui.paper

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class SubmitInfo(
    val canEdit: Int,
    val imgCount: Int,
    val imgs: List<Img>
)

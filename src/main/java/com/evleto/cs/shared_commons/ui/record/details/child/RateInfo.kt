/*
 * Serializable rating data that pairs two DicBean option lists with the current satisfaction and
 * stickiness values.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import com.evleto.cs.shared_commons.commons.DicBean
import kotlinx.serialization.Serializable

@Serializable
data class RateInfo(
    val satisfactionList: List<DicBean>,
    val stickinessList: List<DicBean>,
    val satisfaction: String,
    val stickiness: String
)

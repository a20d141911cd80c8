/*
 * Describes one serializable reward record.
 */
package com.evleto.cs.shared_teacher.ui.reward

import kotlinx.serialization.Serializable

/**
 * Only ruleName is required; itemName and itemValue default to null, and the other text fields
 * default to empty strings.
 */
@Serializable
data class RewardItem(
    val ruleName: String,
    val campusName: String = "",
    val className: String = "",
    val itemName: String? = null,
    val itemValue: Int? = null,
    val updateTime: String = "",
    val offType: String = "",
    val opTime: String = "",
    val scoreOff: String = "",
)

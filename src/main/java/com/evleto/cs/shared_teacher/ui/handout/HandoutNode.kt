/*
 * Serializable recursive tree; a default node has empty code, value 全部 and no children.
 */
package com.evleto.cs.shared_teacher.ui.handout

import kotlinx.serialization.Serializable

@Serializable
data class HandoutNode(
    val code: String = "",
    val value: String = "全部",
    val children: List<HandoutNode> = emptyList(),
)

/*
 * Serializable message payload of target, content, level and type fields, with notifyId defaulting
 * to an empty list.
 */
package com.evleto.cs.shared.ui.msg

import kotlinx.serialization.Serializable

@Serializable
data class MsgDetails(
    val targetId: String,
    val content: String,
    val level: String,
    val messageType: String,
    val messageTypeName: String,
    val notifyId: List<String> = emptyList()

)

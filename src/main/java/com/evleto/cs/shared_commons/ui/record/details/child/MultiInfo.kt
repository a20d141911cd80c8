/*
 * Serializable text input data: value, length cap (default Int.MAX_VALUE) and hint.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import kotlinx.serialization.Serializable

@Serializable
data class MultiInfo(
    val value: String,
    val maxLength: Int = Int.MAX_VALUE,
    val hint: String = "请输入"
)

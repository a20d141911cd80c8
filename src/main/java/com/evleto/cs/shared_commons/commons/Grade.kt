package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

/**
 * 等级
 */
@Serializable
data class Grade(
    val code: String = "",
    val value: String = "",
    val selected: Boolean = false
)

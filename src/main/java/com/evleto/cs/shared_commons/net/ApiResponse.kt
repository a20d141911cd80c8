/*
 * Serializable response wrapper: status string, optional data defaulting to null, message
 * defaulting to empty.
 */
package com.evleto.cs.shared_commons.net

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse<T>(
    val status: String,
    val data: T? = null,          // 泛型，对象或列表都可以塞进来
    var message: String = ""
)

package com.evleto.cs.shared_commons.ui.debug

import kotlinx.serialization.Serializable

/**
 *<pre>
 *     desc  : 调试接口
 *</pre>
 */

@Serializable
data class DebugReq(
    val personCode: String, val pushCode: String, val token: String,
    val userType: String, val version: String
)

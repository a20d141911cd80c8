/*
 * Serializable response with three required, non-null strings: update, url and content.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class CheckResp(
    val update: String, val url: String, val content: String
)

/*
 * Serializable value that pairs a lookup code with a page URL, stored in key, and a display name.
 */
package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

@Serializable
data class UrlConfigItem(
    val code: String = "",
    val key: String = "",
    val name: String = "",
)

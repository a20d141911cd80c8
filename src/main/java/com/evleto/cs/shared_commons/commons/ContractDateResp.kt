/*
 * Serializable response holding a title and an ordered list of content strings.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class ContractDateResp(
    val contents: List<String>,
    val title: String
)

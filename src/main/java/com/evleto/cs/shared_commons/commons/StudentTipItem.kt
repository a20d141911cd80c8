/*
 * Serializable title and value pair with an integer sort field; all three are required when
 * decoding.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class StudentTipItem(
    val title: String,
    val value: String,
    val sort: Int,
)

/*
 * Serializable code/value pair that loadData stores as the personal state's red list.
 */
package com.evleto.cs.shared_commons.ui.personal

import kotlinx.serialization.Serializable

@Serializable
data class RedBean(val code: String, val value: Int)

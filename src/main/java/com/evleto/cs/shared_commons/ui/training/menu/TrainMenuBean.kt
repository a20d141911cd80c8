/*
 * Serializable menu entry with a code, a value and a count; showRed holds only when count is above
 * zero.
 */
package com.evleto.cs.shared_commons.ui.training.menu

import kotlinx.serialization.Serializable

@Serializable
data class TrainMenuBean(
    val code: String,
    val value: String,
    val count: Int
){
    fun showRed() = count > 0
}

/*
 * Serializable per-person exam result with a display string for the score.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import kotlinx.serialization.Serializable

@Serializable
data class ExamsItem(
    val isSelect: Boolean?,
    val personCode: String,
    val personName: String,
    val score: String,
    val url: List<String> = emptyList()
){
    fun scoreStr() : String{
        // A null isSelect counts as false, so it gives the fixed text instead of the score.
        return if (isSelect == true) "得分：" + score else "缺考"
    }
}

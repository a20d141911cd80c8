/*
 * Serializable titled text value; maxLength defaults to Int.MAX_VALUE and hint has a default.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import kotlinx.serialization.Serializable

@Serializable
data class SingleInfo(
    val title:String,
    val value:String,
    val maxLength:Int = Int.MAX_VALUE,
    val hint:String = "请输入"
)

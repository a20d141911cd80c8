/*
 * Serializable voice file data; absent keys decode to the zero or empty defaults.
 */
package com.evleto.cs.shared_commons.ui.record.details

import kotlinx.serialization.Serializable

@Serializable
data class VoiceFile(
    val canEdit:Int=0,
    val duration:Long=0L,
    val url:String="",
    val fileName:String="",
)

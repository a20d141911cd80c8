/*
 * Serializable training record; every field defaults to empty, so keys missing from the input
 * still decode.
 */
package com.evleto.cs.shared_commons.ui.training.training

import kotlinx.serialization.Serializable

@Serializable
data class TrainDetail(
    val infos: List<TrainFileInfo> = listOf(),
    val noteTable: List<String> = listOf(),
    val pictures: List<String> = listOf(),
    val updateTime: String = ""
)

/*
 * Holds three strings that kotlinx.serialization converts to and from serialized data.
 */
package com.evleto.cs.shared_student.ui.timetable

import kotlinx.serialization.Serializable

/**
 * Serialized keys match the property names exactly, including replayUrL's casing.
 */
@Serializable
data class Replay(
    val duration: String,
    val replayUrL: String,
    val updateTime: String
)

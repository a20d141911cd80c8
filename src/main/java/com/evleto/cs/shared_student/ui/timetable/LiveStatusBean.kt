/*
 * Serializable live status holding a URL string and a list of Replay values.
 */
package com.evleto.cs.shared_student.ui.timetable

import kotlinx.serialization.Serializable

@Serializable
data class LiveStatusBean(
    val liveStatus: String,
    val liveUrL: String,
    val replayList: List<Replay>
)

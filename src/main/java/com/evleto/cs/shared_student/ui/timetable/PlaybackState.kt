/*
 * Playback screen state: an id, a loading flag and replay entries, all defaulting to empty.
 */
package com.evleto.cs.shared_student.ui.timetable

import com.evleto.cs.shared_commons.base.ViewState

data class PlaybackState(
    val id: String = "",
    val loading: Boolean = false,
    val list: List<Replay> = listOf(),
) : ViewState

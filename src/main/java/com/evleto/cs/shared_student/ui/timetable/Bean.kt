package com.evleto.cs.shared_student.ui.timetable

/**
 * Status codes are kept as strings, so matching compares text, not numbers.
 */
private val recordStatusList = listOf(
    "1", "2"
)
private val liveStatusList = listOf(
    "10", "11", "12", "13", "14"
)

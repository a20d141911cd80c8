/*
 * Defines internal lists of string status codes, grouped as record and live.
 */
package com.evleto.cs.shared_student.ui.timetable

internal val recordStatusList = listOf(
    "1", "2"
)
internal val liveStatusList = listOf(
    "10", "11", "12", "13", "14"
)

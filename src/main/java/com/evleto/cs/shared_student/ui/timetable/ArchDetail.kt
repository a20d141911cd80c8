/*
 * Serializable record that pairs a class name with its list of Detail entries.
 */
package com.evleto.cs.shared_student.ui.timetable

import kotlinx.serialization.Serializable

@Serializable
data class ArchDetail(
    val className: String,
    val details: List<Detail>
)

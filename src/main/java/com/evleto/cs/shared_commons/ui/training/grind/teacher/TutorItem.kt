/*
 * Holds one tutor's campus, group and tutor ids and names plus a person count, serializable with
 * kotlinx.serialization.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to these values, and a personCount of -1 is
 * distinguishable from zero.
 */
@Serializable
data class TutorItem(
    val campusId: String = "",
    val campusName: String = "",
    val groupId: String = "",
    val groupName: String = "",
    val tutorId: String = "",
    val tutorName: String = "",
    val personCount: Int = -1,
)

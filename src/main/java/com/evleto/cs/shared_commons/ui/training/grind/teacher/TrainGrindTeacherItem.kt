/*
 * Serializable row of teacher binding fields, in which tutorName is nullable and has no default,
 * so callers must pass it; the two helpers base tutor label visibility and text on it.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import kotlinx.serialization.Serializable

@Serializable
data class TrainGrindTeacherItem(
    val bindTime: String,
    val campusName: String,
    val groupName: String,
    val inDate: String,
    val mkId: String,
    val teacherName: String,
    val bindType: String = "",
    val status0: String = "",
    val status1: String = "",
    val status2: String = "",
    val status3: String = "",
    val tutorCampus: String = "",
    val tutorGroup: String = "",
    val tutorName: String?,
) {
    fun showTutorName(): Boolean {
        return tutorName != null
    }

    fun getTutorNameStr(): String {
        // A null tutorName still gives the label prefix, with nothing after the colon.
        return "导师: ${tutorName ?: ""}"
    }
}

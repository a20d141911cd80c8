/*
 * Holds one paper task record and picks its icon from three string flags. Only taskType "0" with
 * test "1" selects the note or edit icon, by status; every other combination shows the view icon.
 */
package com.evleto.cs.shared_commons.ui.paper

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_course_note
import qualenix.shared_commons.generated.resources.record_course_note_edit
import qualenix.shared_commons.generated.resources.record_course_note_view

/**
 * kotlinx.serialization maps each property name to a key of the same name by default.
 */
@Serializable
data class PaperItem(
    val audit: String,
    val auditName: String,
    val evaluate: Int,
    val publishTime: String,
    val finishTime: String,
    val taskId: String,
    val taskName: String,
    val taskType: String,
    val test: String,
    val testName: String,
    val status: String,
) {
    // Icon picked from task type, test flag and status
    val markRes: DrawableResource
        get() = when {
            // Checks are exact string matches, so "00" or " 0" falls through to the view icon.
            taskType == "0" && test == "1" && status == "0" -> Res.drawable.record_course_note
            // A status such as "2" under the same taskType and test also ends in the view icon.
            taskType == "0" && test == "1" && status == "1" -> Res.drawable.record_course_note_edit
            else -> Res.drawable.record_course_note_view
        }
}

/*
 * Describes one serializable entry of a record list: its name, page status, record type, id and
 * position, plus an icon derived from the type and status. The icon is computed on each read of
 * drawableRes, so it always follows the current pageStatus. Types "019" and "020" share the
 * handout icons. Any other unmatched type falls back to the plain handout icon. Any status other
 * than "02" or "03" gives the plain icon of its type.
 */
package com.evleto.cs.shared_commons.ui.record.list

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_course_classroom_feedback
import qualenix.shared_commons.generated.resources.record_course_classroom_feedback_edit
import qualenix.shared_commons.generated.resources.record_course_classroom_feedback_view
import qualenix.shared_commons.generated.resources.record_course_handout
import qualenix.shared_commons.generated.resources.record_course_handout_edit
import qualenix.shared_commons.generated.resources.record_course_handout_view
import qualenix.shared_commons.generated.resources.record_course_note
import qualenix.shared_commons.generated.resources.record_course_note_edit
import qualenix.shared_commons.generated.resources.record_course_note_view
import qualenix.shared_commons.generated.resources.record_course_parent_feedback
import qualenix.shared_commons.generated.resources.record_course_parent_feedback_edit
import qualenix.shared_commons.generated.resources.record_course_parent_feedback_view
import qualenix.shared_commons.generated.resources.record_course_pre_test
import qualenix.shared_commons.generated.resources.record_course_pre_test_edit
import qualenix.shared_commons.generated.resources.record_course_pre_test_view

/**
 * pageStatus, recordId and position are vars, so an entry can be updated in place; recordId
 * defaults to an empty string and position to 0. drawableRes is a getter with no backing field, so
 * kotlinx.serialization encodes only the five constructor properties. For example, type "027" with
 * status "02" gives record_course_note_edit, while the same type with status "01" gives
 * record_course_note.
 */
@Serializable
data class Data(
    val name: String,
    var pageStatus: String,
    val recordType: String,
    var recordId: String = "",
    var position: Int = 0
) {
    // Icon chosen by record type, with variants for page status "02" and "03"
    val drawableRes: DrawableResource
        get() = when (recordType) {
            "019", "020" -> when (pageStatus) {
                "02" -> Res.drawable.record_course_handout_edit
                "03" -> Res.drawable.record_course_handout_view
                else -> Res.drawable.record_course_handout
            }

            "027" -> when (pageStatus) {
                "02" -> Res.drawable.record_course_note_edit
                "03" -> Res.drawable.record_course_note_view
                else -> Res.drawable.record_course_note
            }

            "026" -> when (pageStatus) {
                "02" -> Res.drawable.record_course_pre_test_edit
                "03" -> Res.drawable.record_course_pre_test_view
                else -> Res.drawable.record_course_pre_test
            }

            "014" -> when (pageStatus) {
                "02" -> Res.drawable.record_course_parent_feedback_edit
                "03" -> Res.drawable.record_course_parent_feedback_view
                else -> Res.drawable.record_course_parent_feedback
            }

            "028" -> when (pageStatus) {
                "02" -> Res.drawable.record_course_classroom_feedback_edit
                "03" -> Res.drawable.record_course_classroom_feedback_view
                else -> Res.drawable.record_course_classroom_feedback
            }
            else -> Res.drawable.record_course_handout
        }
}

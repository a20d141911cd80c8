/*
 * One recognition record in the audit list, read with kotlinx.serialization; each field defaults
 * to an empty string, so absent keys still decode.
 */
package com.evleto.cs.shared_commons.ui.audit.item.honour

import kotlinx.serialization.Serializable

@Serializable
data class RecognitionItem(
    val medalName: String = "",
    val recordId: String = "",
    val studentName: String = "",
    val campusName: String = "",
    val genTime: String = "",
    val subjectName: String = "",
    val teacherName: String = "",
)

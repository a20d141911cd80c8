/*
 * Kotlinx-serializable honour entry: medal name, record id and student name are required, and the
 * other fields fall back to defaults.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import kotlinx.serialization.Serializable

@Serializable
data class HonourItem(
    val imgUrl : List<String> = listOf(""),
    val medalName : String,
    val recordId : String,
    val studentName : String,
    val subjectName : String = "",
    val campusName : String = "",
    val genTime : String = "",
)

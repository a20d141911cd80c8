/*
 * Serializable record data: a name, type, submit time, URL list, integer edit flag and an optional
 * feedback suggestion.
 */
package com.evleto.cs.shared_student.ui.timetable

import kotlinx.serialization.Serializable

@Serializable
data class Detail(
    val canEdit: Int,
    val feedBackSuggest: String?,
    val name: String,
    val recordType: String,
    val submitTime: String,
    val urlList: List<String>
)

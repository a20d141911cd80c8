/*
 * Holds one student's school, grade, name, SMS number and ID; kotlinx decoding requires every
 * field.
 */
package com.evleto.cs.shared_commons.ui.student

import kotlinx.serialization.Serializable

@Serializable
data class StudentItem(
    val fullTimeSchool: String,
    val gradeName: String,
    val name: String,
    val smsTel: String,
    val studentId: String
)

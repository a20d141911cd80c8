/*
 * Serializable subject entry holding its id, name and selectable classes.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import kotlinx.serialization.Serializable

@Serializable
data class Subject constructor(
    val classes: List<Classes>,
    val subjectId: String,
    val subjectName: String
)

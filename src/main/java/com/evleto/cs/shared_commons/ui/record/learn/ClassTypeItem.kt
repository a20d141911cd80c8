/*
 * Serializable grouping of a Subject list under the qt and qtName strings.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import kotlinx.serialization.Serializable

@Serializable
data class ClassTypeItem(
    val qt: String,
    val qtName: String,
    val subjects: List<Subject>
)

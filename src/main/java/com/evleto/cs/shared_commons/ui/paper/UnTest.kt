/*
 * Serializable record of an Int canEdit plus cause, unTestType and unTestTypeName strings.
 */
package com.evleto.cs.shared_commons.ui.paper

import kotlinx.serialization.Serializable

@Serializable
data class UnTest(
    val canEdit: Int,
    val cause: String,
    val unTestType: String,
    val unTestTypeName: String
)

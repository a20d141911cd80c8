/*
 * Student list filter; only status is required, and the other filters default to empty strings.
 */
package com.evleto.cs.shared_commons.ui.student

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The transient pageIndex is never serialized and decodes as 1.
 */
@Serializable
data class StudentListReq(
    val status: String,
    val campusId: String = "",
    val grade: String = "",
    val name: String = "",
    val school: String = "",
    @Transient val pageIndex: Int = 1,
)

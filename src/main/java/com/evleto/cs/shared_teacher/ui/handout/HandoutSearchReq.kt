/*
 * Serializable request body pairing a selected filter code with the search text.
 */
package com.evleto.cs.shared_teacher.ui.handout

import kotlinx.serialization.Serializable

@Serializable
data class HandoutSearchReq(
    val code: String,
    val str: String
)

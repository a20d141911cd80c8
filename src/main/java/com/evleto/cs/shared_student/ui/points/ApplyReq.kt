/*
 * Serializable request body that holds six string fields for a points application.
 */
package com.evleto.cs.shared_student.ui.points

import kotlinx.serialization.Serializable

@Serializable
data class ApplyReq(
    val campusId: String,
    val point: String,
    val checkNum: String,
    val phoneNum: String,
    val appealPiece: String,
    val piece: String
)

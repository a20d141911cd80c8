/*
 * Serializable data holding phoneNum, password and checkNum, with its serializer generated by
 * kotlinx.serialization.
 */
package com.evleto.cs.shared_student.ui.pwd

import kotlinx.serialization.Serializable

@Serializable
data class ChangePwdReq(
    val phoneNum: String,
    val password: String,
    val checkNum: String,
)

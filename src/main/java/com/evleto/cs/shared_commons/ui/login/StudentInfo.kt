/*
 * Holds a student's campus, identity, token and menu list as a kotlinx-serializable data class.
 */
package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

/**
 * Only expiresAt and menus lack defaults, so callers must pass them, even as null.
 */
@Serializable
data class StudentInfo(
    val campusId: String = "",
    val campusName: String = "",
    val personType: String = "",
    val personCode: String = "",
    val studentName: String = "",
    val token: String = "",
    val expiresAt: String?,
    val menus: List<MenuConfig>?
)

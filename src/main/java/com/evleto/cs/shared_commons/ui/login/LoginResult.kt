/*
 * Holds a login response decoded by kotlinx.serialization, with campus entries, configuration,
 * identity and token fields.
 */
package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the input decode without failing.
 */
@Serializable
data class LoginResult(
	val campus: List<StudentInfo>? = null,
	val configs: Config? = null,
	val personCode: String? = null,
	val teacherUse: String? = null,
	val personType: String? = null,
	val token: String? = null,
	val expiresAt: String? = null,
	val name: String = "",
	val screen: String = "1"
)

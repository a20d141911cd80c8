/*
 * Holds a campus name and user name, both required, serializable with kotlinx.serialization.
 */
package com.evleto.cs.shared_employee.ui.sms.login

import kotlinx.serialization.Serializable

@Serializable
data class SMSLoginConfig(
    val campusName: String,
    val userName: String
)

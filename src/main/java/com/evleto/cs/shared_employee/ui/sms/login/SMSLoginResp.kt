/*
 * Serializable response holding one balance value, kept as a Long.
 */
package com.evleto.cs.shared_employee.ui.sms.login

import kotlinx.serialization.Serializable

@Serializable
data class SMSLoginResp(
    val balance: Long
)

/*
 * Serializable pair of a number string and its teclo string, held in a Book's numbers list.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import kotlinx.serialization.Serializable

@Serializable
data class Number(
    val number: String,
    val teclo: String
)

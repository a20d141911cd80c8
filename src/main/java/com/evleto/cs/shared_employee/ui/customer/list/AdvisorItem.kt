/*
 * Serializable value pairing an employee id with that employee's name.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

@Serializable
data class AdvisorItem(
    val employeeId: String,
    val employeeName: String)

/*
 * Serializable book with id, name, count and Number entries; count is stored apart from the
 * numbers list.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import kotlinx.serialization.Serializable

@Serializable
data class Book(
    val bookId: String,
    val bookName: String,
    val count: Int,
    val numbers: List<Number>
)

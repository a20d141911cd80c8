/*
 * Serializable visit log entry; only campusName has a default, so it may be omitted when decoding.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import kotlinx.serialization.Serializable

@Serializable
data class RetiredLogItem(
	val campusName: String = "",
	val taskId: String,
	val updateTime: String,
	val visitCount: Int,
	val visitNote: String,
	val visitType: String,
	val visitTypeName: String,
	val executorName: String,
	val executorPosition: String,
	val duration: String,
) {
	/**
	 * Blank campus gives executorName alone; campus "North" with executor "Lee" gives "North-Lee".
	 */
	val executorNameStr: String
		get() = if (campusName.isBlank()) executorName else "$campusName-$executorName"
}

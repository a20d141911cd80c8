package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    /**
     * Subject, class and qt default to empty, so only campus and student are required.
     */
    @Serializable data class Record(
        val campusId: String,
        val studentId: String,
        val subjectId: String = "",
        val classId: String = "",
        val qt: String = ""
    ): Screen

    @Serializable data class RecordDetails(val recordId: String, val recordType: String): Screen

    @Serializable data class RetiredDetails(val studentId: String): Screen

}

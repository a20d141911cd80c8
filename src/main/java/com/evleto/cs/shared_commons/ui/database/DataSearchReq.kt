/*
 * Carries the filters of a data search as one serializable request value.
 */
package com.evleto.cs.shared_commons.ui.database

import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string, so callers set only the filters they need and decoding
 * accepts input that omits fields.
 */
@Serializable
data class DataSearchReq(
    val areaId: String = "",
    val campusId: String = "",
    val cityId: String = "",
    val content: String = "",
    val gradeId: String = "",
    val infoTypeId: String = "",
    val phaseId: String = "",
    val semesterId: String = "",
    val subjectId: String = "",
    val testTypeId: String = "",
    val yearId: String = "",
    val shortGradeId: String = "",
    val areaCode: String = "",
    val searchStr: String = "",
)

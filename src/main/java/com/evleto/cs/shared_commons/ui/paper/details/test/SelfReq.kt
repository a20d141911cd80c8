/*
 * Carries test details for serialization: campus, class, grade, student and subject ids, scores
 * and time as strings, and two reassignable image lists.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

/**
 * Only taskId has a default, so it alone may be omitted from constructor calls and decoded input.
 */
@Serializable
data class SelfReq(
    val campusId: String,
    val classId: String,
    val gradeId: String,
    val studentId: String,
    val subjectId: String,
    val testName: String,
    val testScore: String,
    val testTime: String,
    val testTotalScore: String,
    var urlList: List<Img>,
    var analyseUrlList: List<Img>,
    val taskId: String ="",
    val test: String,
    val taskType: String
)

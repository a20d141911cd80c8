/*
 * Holds one exam paper's review status, names and scores as a kotlinx-serializable value, with
 * testTime as an optional date.
 */
package com.evleto.cs.shared_commons.ui.paper

import com.evleto.cs.shared_commons.utils.json.LocalDateWithNullSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Only auditName, auditNote and hintMessage have defaults, so under default decoding any other
 * missing field fails; testTime goes through LocalDateWithNullSerializer instead of the standard
 * LocalDate serializer.
 */
@Serializable
data class PaperInfo(
    val audit: String, // 审核状态
    val auditName: String = "", // 审核人
    val auditNote: String = "", // 审核批注
    val canEdit: Int,
    val enableUnTestType: String,
    val rate: String,
    val studentName: String, // 学生名字
    val subjectName: String,
    val taskType: String,
    val teacherName: String,
    val testName: String, // 考试名称
    val testScore: String,
    @Serializable(with = LocalDateWithNullSerializer::class)
    val testTime: LocalDate?, // 考试时间
    val hintMessage: List<String> = emptyList(),
    val testTotalScore: String, // 总分
)

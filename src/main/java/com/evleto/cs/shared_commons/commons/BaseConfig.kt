/*
 * Holds one configuration payload as a serializable data class, made of lists of DicBean and other
 * item types plus hint strings, URLs and an ICPInfo value, with no logic of its own.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

/**
 * The generated serializer treats properties with defaults as optional and fills absent keys with
 * empty lists, empty strings or a fresh ICPInfo; properties without defaults, including nullable
 * customerStudentStatus, must be present under default Json settings, while messageStatus may also
 * arrive as explicit null.
 */
@Serializable
data class BaseConfig(
    val campuses: List<DicBean>,
    val commendQueryRange: List<DicBean>,
    val checkedTimeSteps: String,
    val grades: List<DicBean>,
    val infoFeedBack: List<DicBean>,
    val subjects: List<DicBean>,
    val messageStatus: List<DicBean>? = listOf(),
    val notifyFilter: List<DicBean> = listOf(),
    val taskFilter: List<DicBean> = listOf(),
    val phaseGrades: List<PhaseGrade> = listOf(),
    val resourceArea: List<DataArea> = listOf(),
    val resourceInfoType: List<DicBean> = listOf(),
    val resourceSemester: List<DicBean> = listOf(),
    val resourceTestType: List<DicBean> = listOf(),
    val resourcesSubject: List<DicBean> = listOf(),
    val resourcesExclusiveSubject: List<DicBean> = listOf(),
    val resourceYear: List<DicBean> = listOf(),
    val resourceHintMessage: List<String> = listOf(),
    val studentStudyStatusDesc: List<DicBean> = listOf(),
    val studentStudyStatusDesc2: List<StudentTipItem> = listOf(),
    val hintMessage2: List<String> = listOf(),
    val learnReportHintMessage: String,
    val phaseTestHintMessage: String,
    val satisfaction: List<DicBean>,
    val stickiness: List<DicBean>,
    val unTestType: List<DicBean>,
    val studentTestPaperHintMessage: String,
    val customerStatus: List<DicBean> = listOf(),
    val customerSource: List<DicBean> = listOf(),
    val customerRel: List<DicBean> = listOf(),
    val customerStudentStatus: List<DicBean>?,
    val studentScoreChartUrl: String = "",
    val dicVersion: String = "",
    val ossTokenUrl: String = "",
    val icp: ICPInfo = ICPInfo(),
    val commendExclusiveSubject: List<String> = listOf()
)

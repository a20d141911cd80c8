/*
 * Holds one exam's details, including pictures, scored items, subject and test text fields, and
 * attached file info, for kotlinx.serialization.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that leaves out any field and fills it
 * with an empty string or list.
 */
@Serializable
data class ExamsDetail(
    val pictures: List<String> = emptyList(),
    val scores: List<ExamsItem> = emptyList(),
    val subjectId: String = "",
    val subjectName: String = "",
    val testName: String = "",
    val testTime: String = "",
    val totalScore: String = "",
    val trainType: String = "",
    val updateTime: String = "",
    val testInfo: List<ExamsFileInfo> = emptyList(),
)

/*
 * Serializable record pairing a paper and an answer file with descriptive fields and a config
 * list, plus two helpers that derive display values.
 */
package com.evleto.cs.shared_commons.ui.database

import kotlinx.serialization.Serializable

@Serializable
data class DataDetail(
    val answer: FileInfo,
    val areaName: String,
    val cityName: String,
    val collect: Int,
    val gradeName: String,
    val infoType: String,
    val paper: FileInfo,
    val phaseName: String,
    val schoolName: String,
    val semesterName: String,
    val time: String,
    val subjectName: String,
    val testMonth: String,
    val testType: String,
    val tpCode: String,
    val year: String,
    val tpConfig: List<TpConfig>
) {
    /**
     * True only when the answer's fileName has a non-whitespace character; an empty or all-space
     * name gives false.
     */
    fun showAnswer(): Boolean {
        return answer.fileName.isNotBlank()
    }

    /**
     * Concatenates with no separator, so cityName "X" and areaName "Y" give "XY".
     */
    fun getCityAndArea(): String {
        return cityName + areaName
    }
}

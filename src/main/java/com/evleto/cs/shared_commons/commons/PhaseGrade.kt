/*
 * Serializable phase with a code, value and grade list; the helpers read only the first grade.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class PhaseGrade(val code: String = "",
                      val value: String = "",
                      val grades: List<Grade> = emptyList()) {

    fun getGradesId() = grades.firstOrNull()?.code ?: ""

    /**
     * For example, value "P1" with first grade value "A" gives "P1-A"; with no grades it gives
     * "P1-".
     */
    fun getStr(): String = "$value-${grades.firstOrNull()?.value ?: ""}"

    fun isEmpty() = code == ""
}

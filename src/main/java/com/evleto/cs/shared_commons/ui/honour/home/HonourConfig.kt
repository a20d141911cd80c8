/*
 * Holds dictionary option lists for the filters and picks the one a popup status asks for.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import com.evleto.cs.shared_commons.commons.DicBean

data class HonourConfig(
    val campuses: List<DicBean>,
    val grades: List<DicBean>,
    val subjects: List<DicBean>,
    val commendQueryRange: List<DicBean>,
    val checkedTimeSteps: String
) {

    fun getByPopStatus(popStatus: HonourPopStatus): List<DicBean> {
        // The first true flag wins, in campus, grade, subject order; with none set, the query
        // range list is returned.
        return if (popStatus.showCampus) {
            campuses
        } else if (popStatus.showGrade) {
            grades
        } else if (popStatus.showSubject) {
            subjects
        } else {
            commendQueryRange
        }
    }

}

/*
 * Holds one visit record as a serializable value, with a derived display name that puts the campus
 * first when one is set.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.latest

import kotlinx.serialization.Serializable

@Serializable
data class VisitRecordItem(
    val campusName: String,
    val gradeCode: String,
    val gradeName: String,
    val rowId: String,
    val studentName: String,
    val visitContent: String,
    val visitDuration: String,
    val visitName: String,
    val visitTime: String,
    val visitType: String,
    val visitTypeName: String,
) {
    /**
     * Has no backing field, so it is recomputed on each read and left out of serialization; campus
     * "North" with visit "Intro" gives "North-Intro", while a blank campus gives "Intro".
     */
    val visitNameInfo: String
        get() = if (campusName.isNotBlank())
                "$campusName-$visitName" else visitName
}

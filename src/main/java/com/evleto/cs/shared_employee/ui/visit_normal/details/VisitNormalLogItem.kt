/*
 * Holds one serializable visit log entry and builds its label from the campus and visit names.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import kotlinx.serialization.Serializable

@Serializable
data class VisitNormalLogItem(
    val rowId: String,
    val buttonType: Int,
    val visitDuration: String,
    val visitName: String,
    val visitTime: String,
    val campusName: String,
    val visitContent: String
) {
    fun getVisitNameInfo(): String {
        // A campus name of only whitespace counts as blank; campus "A" with visit "B" gives "A-B",
        // otherwise just "B".
        if (!campusName.isBlank()) {
            return campusName + "-" + visitName
        }
        return visitName
    }
}

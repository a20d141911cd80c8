/*
 * Serializable teacher assignment record whose computed properties put Chinese display labels in
 * front of the raw fields.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import kotlinx.serialization.Serializable

@Serializable
data class AssignItem(
    val campusName: String,
    val groupName: String,
    val inDate: String,
    val mkId: String,
    val teacherCampus: String,
    val teacherGroup: String,
    val teacherId: String,
    val teacherName: String
) {
    /**
     * These getters rebuild each label on every access and insert the values unformatted.
     */
    val campusNameStr: String
        get() = "校区: $campusName"
    val groupNameStr: String
        get() = "教学组: $groupName"
    val timeStr: String
        get() = "入职日期: $inDate"
}

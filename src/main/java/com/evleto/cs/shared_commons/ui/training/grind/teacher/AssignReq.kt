/*
 * Serializable request that binds a mkId record to a tutor's tutor, campus and group ids, or
 * removes that binding.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import kotlinx.serialization.Serializable

@Serializable
data class AssignReq(
    val mkId: String,
    val tutorId: String = "",
    val campusId: String = "",
    val groupId: String = "",
    /**
     * 1：为分配
     * 2：为取消分配
     */
    val bind: String = "1",
) {
    companion object {
        /**
         * A null tutor means unbind: all three ids become empty strings and bind is "2".
         */
        fun create(mkId: String, tutor: TutorItem?): AssignReq {
            return AssignReq(
                mkId = mkId,
                tutorId = tutor?.tutorId ?: "",
                campusId = tutor?.campusId ?: "",
                groupId = tutor?.groupId ?: "",
                bind = if (tutor != null) "1" else "2"
            )
        }
    }
}

/*
 * Holds the audit tab titles, picked from the current role each time a state is built without an
 * explicit list.
 */
package com.evleto.cs.shared_commons.ui.audit

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeacher

data class AuditState(
    val titleList: List<String> = if (RoleType.isTeacher) titlesTeacher else titlesWithOutTeacher
) : ViewState {
    companion object {
        val titlesWithOutTeacher = listOf("自建公校试卷", "本次未考试")
        /**
         * Teachers keep both shared titles and get a third one appended.
         */
        val titlesTeacher = titlesWithOutTeacher + "学期表彰"
    }
}

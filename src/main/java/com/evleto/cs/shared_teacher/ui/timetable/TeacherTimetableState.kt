/*
 * Immutable screen state holding two tab titles and the logout pop-up visibility flag.
 */
package com.evleto.cs.shared_teacher.ui.timetable

import com.evleto.cs.shared_commons.base.ViewState

data class TeacherTimetableState(
    val title: List<String> = listOf("点名","课表"),
    val showLogOut: Boolean = false
    ): ViewState

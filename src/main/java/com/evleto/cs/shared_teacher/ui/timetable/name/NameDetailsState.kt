/*
 * Holds the detail screen's view state. jumpToRecord defaults to the negation of a stored boolean
 * flag, which SpUtils reads each time a state is built without that argument.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class NameDetailsState(
    val namedItem: NamedItem? = null,
    val namedDetail: NamedDetailResp? = null,
    val studentList: List<StudentItem> = emptyList(),
    val jumpToRecord: Boolean = !SpUtils.getBoolean("predu-neverShowJumpToBind"),
    val naviBack: Boolean = false,
    val tipResult: String = ""
) : ViewState

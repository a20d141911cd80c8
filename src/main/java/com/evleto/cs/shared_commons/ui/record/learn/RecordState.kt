/*
 * Immutable view state for the learning-record screen, defaulting to empty ids, no selections and
 * listType 0.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class RecordState(
    val campusId: String = "",
    val studentId: String = "",
    val classType: List<ClassTypeItem> = emptyList(),
    val category: ClassTypeItem? = null,
    val subject: Subject? = null,
    val classInfo: Classes? = null,
    val expanded: Boolean = SpUtils.getBoolean("predu-showLineChart", true),
    val showSelectClass: Boolean = false,
    val listType: Int = 0
) : ViewState

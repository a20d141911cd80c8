/*
 * Immutable ViewState pairing an id and loading flag with a PageBean page of GrindTaskItem rows.
 */
package com.evleto.cs.shared_commons.ui.training.grind.task

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class GrindTeacherTaskState(
    val id: String = "",
    val loading: Boolean = false,
    val pageBean: PageBean<GrindTaskItem> = PageBean()
) : ViewState

/*
 * Immutable screen state for a paged AssignItem list: loading flag, selectable tutors, the chosen
 * item and tutor, and a tip flag.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class GrindAssignListState(
    val loading: Boolean = false,
    val pageBean: PageBean<AssignItem> = PageBean(),
    val tutorList: List<TutorItem> = listOf(),
    /** 当前选中的分配项 */
    val assignItem: AssignItem? = null,
    val tutor: TutorItem? = null,
    val showTip: Boolean = false,
) : ViewState

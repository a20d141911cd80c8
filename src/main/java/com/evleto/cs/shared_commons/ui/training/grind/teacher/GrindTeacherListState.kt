/*
 * Immutable view state for a paged TrainGrindTeacherItem list, with loading and role flags.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isBranchDirector
import com.evleto.cs.shared_commons.commons.type.isTeachSupervisor
import com.evleto.cs.shared_commons.net.PageBean

data class GrindTeacherListState(
    val isBranchDirector: Boolean = RoleType.isBranchDirector,
    val isTeachSupervisor: Boolean = RoleType.isTeachSupervisor,
    val loading: Boolean = false,
    val pageBean: PageBean<TrainGrindTeacherItem> = PageBean(),
) : ViewState

/*
 * Holds immutable view state for a chosen PhaseGrade and its option list, popup, tip and refresh
 * flags, and paged DataItem results. Unless supplied, config is built through
 * DataConfig.createBySp() on every construction.
 */
package com.evleto.cs.shared_commons.ui.database

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.net.PageBean

data class DatabaseState(val showGradePop:Boolean = false,
                         val showTip:Boolean = false,
                         val phaseGradeList:List<PhaseGrade> = emptyList(),
                         val phaseGrade:PhaseGrade = PhaseGrade(),
                         val refreshing:Boolean = false,
                         val pageBean:PageBean<DataItem> = PageBean(),
                         val config:DataConfig = DataConfig.createBySp()
): ViewState

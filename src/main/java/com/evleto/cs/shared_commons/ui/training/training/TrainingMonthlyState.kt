/*
 * Holds the monthly training list screen's loading flag, search text and paged items, each with a
 * default value.
 */
package com.evleto.cs.shared_commons.ui.training.training

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class TrainingMonthlyState(
    val loading: Boolean = false,
    val searchStr: String = "",
    val pageBean: PageBean<MonthlyTrainItem> = PageBean()
) : ViewState

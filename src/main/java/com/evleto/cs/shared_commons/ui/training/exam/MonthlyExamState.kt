/*
 * Holds the monthly exam list screen's loading flag, search text and paged items; by default
 * nothing loads and no search is set.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class MonthlyExamState(
    val loading: Boolean = false,
    val searchStr: String = "",
    val pageBean: PageBean<MonthlyExamsItem> = PageBean()
) : ViewState

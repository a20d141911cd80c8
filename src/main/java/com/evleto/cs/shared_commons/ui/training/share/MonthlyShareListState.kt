/*
 * Holds view state for a searchable, paged list of monthly share items; defaults mean blank
 * search, not loading.
 */
package com.evleto.cs.shared_commons.ui.training.share

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class MonthlyShareListState(
    val searchStr: String = "",
    val loading: Boolean = false,
    val pageBean: PageBean<MonthlyShareItem> = PageBean(),
) : ViewState

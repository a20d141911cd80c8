/*
 * List screen view state: a refresh flag and the shown items, defaulting to false and empty.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name

import com.evleto.cs.shared_commons.base.ViewState

data class NameListState(
    val isRefreshing: Boolean = false,
    val list: List<NamedItem> = emptyList(),
) : ViewState

/*
 * Holds the retired home screen's tip toggle, refresh flag and entries, which start hidden, idle
 * and empty.
 */
package com.evleto.cs.shared_employee.ui.retired.home

import com.evleto.cs.shared_commons.base.ViewState

data class RetiredHomeState(
    val showTip: Boolean = false,
    val refreshing: Boolean = false,
    val list: List<RetiredHomeItem> = listOf(),
) : ViewState

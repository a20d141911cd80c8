/*
 * Screen state: the selected index into three tab titles, the current visit filter, and whether
 * the tip dialog shows.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import com.evleto.cs.shared_commons.base.ViewState

data class VisitNormalState(
    val titleIndex: Int = 0,
    val titleList: List<String> = listOf(
        "回访数据",
        "拨号回访",
        "最新回访"
    ),
    val visitFilter: VisitFilter = VisitFilter(),
    val showTipDialog: Boolean = false
) : ViewState

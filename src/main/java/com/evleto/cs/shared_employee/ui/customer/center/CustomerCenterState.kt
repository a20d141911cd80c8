/*
 * Immutable state for the customer center screen: a refresh flag, the report fields and two
 * RowItem lists, each empty by default.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_employee.ui.data_screen.RowItem

data class CustomerCenterState(
    val refreshing: Boolean = false,
    val fieldList: List<ReportItems> = emptyList(),
    val nodeList: List<RowItem> = emptyList(),
    val rowList: List<RowItem> = emptyList()
) : ViewState

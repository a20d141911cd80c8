/*
 * Holds immutable view state for a date-ranged data screen: the range, the picker and tip-dialog
 * flags, title items and rows.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.firstDayOfMonth
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import kotlinx.datetime.LocalDate

/**
 * Passing only endDate moves the default startDate to the first day of that date's month.
 */
data class VisitNormalDataState(
    val endDate: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    val startDate: LocalDate = endDate.firstDayOfMonth(),
    val showTimePicker: Boolean = false,
    val titleList: List<VisitItems> = listOf(),
    val rowNode: RowItem = RowItem(),
    val rowList: List<RowItem> = listOf(),
    val showTipDialog: Boolean = false
) : ViewState

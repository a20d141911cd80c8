// Stand-in for the kizitonwose calendar library (compose-multiplatform), which is not served here:
// the month calendar as a Compose pager of month grids, over kotlinx-datetime.
package com.kizitonwose.calendar.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.OutDateStyle
import com.kizitonwose.calendar.core.monthOf
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.YearMonth
import kotlinx.datetime.monthsUntil
import kotlinx.datetime.plus
import kotlinx.datetime.DateTimeUnit

class CalendarState internal constructor(
    private val startMonth: YearMonth,
    endMonth: YearMonth,
    firstVisibleMonth: YearMonth,
    private val firstDayOfWeek: DayOfWeek,
    private val outDateStyle: OutDateStyle,
) {
    internal val monthCount = startMonth.monthsUntil(endMonth) + 1

    internal val pagerState = PagerState(
        currentPage = startMonth.monthsUntil(firstVisibleMonth).coerceIn(0, monthCount - 1),
    ) { monthCount }

    internal fun month(index: Int): CalendarMonth =
        monthOf(startMonth.plus(index, DateTimeUnit.MONTH), firstDayOfWeek, outDateStyle)

    /** One month fills the calendar's width, so the first and last visible months are the page shown. */
    val firstVisibleMonth: CalendarMonth by derivedStateOf { month(pagerState.currentPage) }

    val lastVisibleMonth: CalendarMonth by derivedStateOf { month(pagerState.currentPage) }

    suspend fun scrollToMonth(month: YearMonth) {
        pagerState.scrollToPage(startMonth.monthsUntil(month).coerceIn(0, monthCount - 1))
    }
}

@Composable
fun rememberCalendarState(
    startMonth: YearMonth,
    endMonth: YearMonth,
    firstVisibleMonth: YearMonth = startMonth,
    firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY,
    outDateStyle: OutDateStyle = OutDateStyle.EndOfRow,
): CalendarState = remember(startMonth, endMonth, firstDayOfWeek, outDateStyle) {
    CalendarState(startMonth, endMonth, firstVisibleMonth, firstDayOfWeek, outDateStyle)
}

// Stand-in for the kizitonwose calendar library (compose-multiplatform), which is not served here:
// the week calendar's state, a Compose pager of weeks over kotlinx-datetime.
package com.kizitonwose.calendar.compose.weekcalendar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.kizitonwose.calendar.core.Week
import com.kizitonwose.calendar.core.plusDays
import com.kizitonwose.calendar.core.weekOf
import com.kizitonwose.calendar.core.weekStart
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil

class WeekCalendarState internal constructor(
    startDate: LocalDate,
    endDate: LocalDate,
    firstVisibleWeekDate: LocalDate,
    private val firstDayOfWeek: DayOfWeek,
) {
    private val firstWeekStart = weekStart(startDate, firstDayOfWeek)
    private val weekCount = firstWeekStart.daysUntil(weekStart(endDate, firstDayOfWeek)) / 7 + 1

    private fun index(date: LocalDate) = (firstWeekStart.daysUntil(date) / 7).coerceIn(0, weekCount - 1)

    internal val pagerState = PagerState(currentPage = index(firstVisibleWeekDate)) { weekCount }

    internal fun week(index: Int): Week = weekOf(firstWeekStart.plusDays(index * 7), firstDayOfWeek)

    val firstVisibleWeek: Week by derivedStateOf { week(pagerState.currentPage) }

    val isScrollInProgress: Boolean get() = pagerState.isScrollInProgress

    suspend fun scrollToWeek(date: LocalDate) {
        pagerState.scrollToPage(index(date))
    }

    suspend fun scrollToDate(date: LocalDate) = scrollToWeek(date)
}

/**
 * The library keeps this state with rememberSaveable, so the shown week survives recreation. This
 * stub uses plain remember, so the state starts again at firstVisibleWeekDate.
 */
@Composable
fun rememberWeekCalendarState(
    startDate: LocalDate,
    endDate: LocalDate,
    firstVisibleWeekDate: LocalDate,
    firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY,
): WeekCalendarState = remember(startDate, endDate, firstDayOfWeek) {
    WeekCalendarState(startDate, endDate, firstVisibleWeekDate, firstDayOfWeek)
}

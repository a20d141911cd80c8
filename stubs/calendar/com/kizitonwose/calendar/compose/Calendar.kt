// Stand-in for the kizitonwose calendar library (compose-multiplatform), which is not served here:
// HorizontalCalendar (a pager of month grids) and WeekCalendar (a pager of week rows).
package com.kizitonwose.calendar.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.WeekDay

/**
 * Unlike the library's HorizontalCalendar, which also takes month header, footer and container
 * slots, this stub draws only the rows of day cells of each month.
 */
@Composable
fun HorizontalCalendar(
    modifier: Modifier = Modifier,
    state: CalendarState,
    dayContent: @Composable BoxScope.(CalendarDay) -> Unit,
) {
    HorizontalPager(state = state.pagerState, modifier = modifier, verticalAlignment = Alignment.Top) { page ->
        Column(Modifier.fillMaxWidth()) {
            state.month(page).weekDays.forEach { week ->
                Row(Modifier.fillMaxWidth()) {
                    week.forEach { day ->
                        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) { dayContent(day) }
                    }
                }
            }
        }
    }
}

/**
 * The library's WeekCalendar also takes week footer and container slots; this stub offers only the
 * optional header.
 */
@Composable
fun WeekCalendar(
    modifier: Modifier = Modifier,
    state: WeekCalendarState,
    dayContent: @Composable BoxScope.(WeekDay) -> Unit,
    weekHeader: (@Composable ColumnScope.() -> Unit)? = null,
) {
    HorizontalPager(state = state.pagerState, modifier = modifier, verticalAlignment = Alignment.Top) { page ->
        Column(Modifier.fillMaxWidth()) {
            weekHeader?.invoke(this)
            Row(Modifier.fillMaxWidth()) {
                state.week(page).days.forEach { day ->
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) { dayContent(day) }
                }
            }
        }
    }
}

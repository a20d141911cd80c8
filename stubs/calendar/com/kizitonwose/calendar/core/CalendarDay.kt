// Stand-in for the kizitonwose calendar library (compose-multiplatform), which is not served here:
// the day, week and month models the app reads, over kotlinx-datetime.
package com.kizitonwose.calendar.core

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.YearMonth
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.plus
import kotlinx.datetime.DateTimeUnit

/** Where a day of a month grid lies: before the month, in it, or after it. */
enum class DayPosition { InDate, MonthDate, OutDate }

/** How far days of the next month fill the last rows: to the end of the row, or to six rows. */
enum class OutDateStyle { EndOfRow, EndOfGrid }

data class CalendarDay(val date: LocalDate, val position: DayPosition)

/** One month as rows of seven days, starting on the calendar's first day of the week. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)

data class WeekDay(val date: LocalDate)

data class Week(val days: List<WeekDay>)

/** The date on or before [date] that falls on [firstDayOfWeek]. */
internal fun weekStart(date: LocalDate, firstDayOfWeek: DayOfWeek): LocalDate =
    date.minusDays((date.dayOfWeek.isoDayNumber - firstDayOfWeek.isoDayNumber + 7) % 7)

internal fun monthOf(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek, outDateStyle: OutDateStyle): CalendarMonth {
    var date = weekStart(yearMonth.firstDay, firstDayOfWeek)
    val rows = mutableListOf<List<CalendarDay>>()
    while (date <= yearMonth.lastDay || (outDateStyle == OutDateStyle.EndOfGrid && rows.size < 6)) {
        rows += (0 until 7).map { index ->
            val day = date.plus(index, DateTimeUnit.DAY)
            val position = when {
                day < yearMonth.firstDay -> DayPosition.InDate
                day > yearMonth.lastDay -> DayPosition.OutDate
                else -> DayPosition.MonthDate
            }
            CalendarDay(day, position)
        }
        date = date.plus(7, DateTimeUnit.DAY)
    }
    return CalendarMonth(yearMonth, rows)
}

internal fun weekOf(date: LocalDate, firstDayOfWeek: DayOfWeek): Week {
    val start = weekStart(date, firstDayOfWeek)
    return Week((0 until 7).map { WeekDay(start.plusDays(it)) })
}

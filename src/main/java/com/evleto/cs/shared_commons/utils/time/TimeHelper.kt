/*
 * Provides year-level date helpers: the Monday on which week 1 of a year begins, which the
 * week-number extension uses, a leap-year test, a file-name timestamp from the current local time,
 * and formatting of millisecond timestamps through this package's extensions.
 */
package com.evleto.cs.shared_commons.utils.time

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * 时间工具类
 */
object TimeHelper {
    val weekNumList = listOf("一", "二", "三", "四", "五", "六", "日")
    fun firstWeekInYearStart(year: Int): LocalDate { val yearStart = LocalDate(year, 1, 1)
        // DayOfWeek ordinal is 0 for Monday, so this gives the Monday on or before January 1;
        // 2021-01-01 is a Friday, so the result 2020-12-28 moves a week ahead to 2021-01-04.
        var firstWeekStart = yearStart.minus(yearStart.dayOfWeek.ordinal, DateTimeUnit.DAY)
        if (yearStart.dayOfWeek > DayOfWeek.THURSDAY) {
            // 当"1月1日"是"周五、周六、周日"中的其中一天时，第一周从下一周开始
            firstWeekStart = firstWeekStart.plus(1, DateTimeUnit.WEEK)
        }
        return firstWeekStart
    }

    fun imgTimeName(): String = LocalDateTime.now().format(fileNameFormat)


    /**
     * Gregorian rule: 2000 is a leap year, but 1900 is not.
     */
    fun isLeapYear(year: Int): Boolean = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)


    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    fun formatTimestamp(timestampMillis: Long): String = timestampMillis.toLocalDateTime().formatToYMDHMS()

}

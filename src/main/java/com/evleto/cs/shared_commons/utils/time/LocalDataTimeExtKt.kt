/*
 * Adds extension functions for kotlinx-datetime types that share one time zone, preduTimeZone,
 * which is read from the system default once when it is first used, and two formatters. Epoch
 * milliseconds and clock readings are turned into LocalDateTime in that zone, and the same zone
 * turns local times back into instants when measuring gaps. Durations are rendered as Chinese
 * minute/second text or as HH:mm:ss. Week helpers treat Monday as the first day of the week, and
 * the week number relies on TimeHelper.firstWeekInYearStart.
 */
package com.evleto.cs.shared_commons.utils.time

import com.kizitonwose.calendar.core.minusDays
import com.kizitonwose.calendar.core.plusDays
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until

/**
 * 项目中使用的时区
 */
val preduTimeZone = TimeZone.currentSystemDefault()
/**
 * 用于拼接文件名或视频名的格式化器 yyyyMMddHHmmssSSS 20250113145500455
 */
val fileNameFormat = LocalDateTime.Format { byUnicodePattern("yyyyMMddHHmmssSSS") }
/**
 * yyyy-MM-dd HH:mm:ss
 */
val preduFormat = LocalDateTime.Format { byUnicodePattern("yyyy-MM-dd HH:mm:ss") }



/**
 * Uses preduTimeZone, which is fixed at initialization, so a later change to the device time zone
 * is not picked up here.
 */
fun LocalDateTime.Companion.now(): LocalDateTime = Clock.System.now().toLocalDateTime(preduTimeZone)

/**
 * 毫秒
 */
fun milliseconds() = Clock.System.now().toEpochMilliseconds()

/**
 * 两个时间差
 */
fun Duration.Companion.between(l1: LocalDateTime,
                               l2: LocalDateTime): Duration{
    // Both values are converted in the same zone, so a daylight-saving shift between them is
    // counted in the result.
    val t1 = l1.toInstant(preduTimeZone)
    val t2 = l2.toInstant(preduTimeZone)
    // The earlier instant is always subtracted from the later one, so the result is never negative
    // and the argument order does not matter.
    return if (l2>=l1){
        t2 - t1
    }else{
        t1- t2
    }
}

/**
 * 将时间差转为 12分钟23秒 格式
 */
fun Duration.toVisitString(): String{
    // Minutes are not reduced mod 60, so 75 minutes 3 seconds gives "75分钟3秒".
    val min = inWholeMinutes
    val sec= (inWholeSeconds % 60).toInt()
    val mil= (inWholeNanoseconds % 1_000_000_000).toInt()
    val minStr = if (min>0) "${min}分钟" else ""
    // Zero seconds is shown only when minutes are also zero: 0.4 s gives "0秒", and exactly 2
    // minutes gives "2分钟".
    val secStr = if (sec>0) "${sec}秒" else if (min==0L) "0秒" else ""
    return "$minStr$secStr"
}

fun Duration.toTrainingStr(): String{
    // Hours are not capped and each field is padded to two digits, so 3725 s gives "01:02:05" and
    // 100 hours gives "100:00:00".
    val hor = inWholeHours
    val min = (inWholeMinutes % 60).toInt()
    val sed = (inWholeSeconds % 60).toInt()
    val mil= (inWholeNanoseconds % 1_000_000_000).toInt()
    val horStr = if (hor>9) "$hor" else  "0$hor"
    val minStr = if (min>9) "$min" else  "0$min"
    val sedStr = if (sed>9) "$sed" else  "0$sed"
    return "$horStr:$minStr:$sedStr"
}

/**
 * 周号
 */
 fun LocalDate.getWeekNumber(): Int {
    // A date on or after the Monday that starts next year's week 1 counts as week 1; for example,
    // 2024-12-30 is the start of week 1 of 2025.
    val nextYearFirstWeekStartDate = TimeHelper.firstWeekInYearStart(year + 1)
    if (nextYearFirstWeekStartDate <= this) {
        return 1
    }
    val sameYearFirstWeekStartDate = TimeHelper.firstWeekInYearStart(year)
    // 早于本年第一周开始的日期属于上一年的最后一周
    val weekStartDate = if (this < sameYearFirstWeekStartDate) {
        TimeHelper.firstWeekInYearStart(year - 1)
    } else sameYearFirstWeekStartDate

    // Counts whole weeks since the week-1 Monday and adds one; 2025-01-13 is two weeks after
    // 2024-12-30, giving week 3.
    return (weekStartDate.until(this, DateTimeUnit.WEEK) + 1).toInt()
}


/**
 * 获取这一周周信息列表   [周一,周二,周三,周四,周五,周六,周日]
 */
fun LocalDate.getWeekDateList(): List<LocalDate> {
    // Starting from Monday of this date's week, the list always holds seven days from Monday to
    // Sunday.
    val firstDayOfWeek = firstDayOfWeek()
    val dateList = ArrayList<LocalDate>()
    for (i in 0..6) {
        dateList.add(firstDayOfWeek.plusDays(i))
    }
    return dateList
}
/**
 * 获取这个月第一天
 */
fun LocalDate.firstDayOfMonth(): LocalDate {
    return LocalDate(year, month, 1)
}
/**
 * isoDayNumber runs from 1 (Monday) to 7 (Sunday), so this steps back to Monday, and lastDayOfWeek
 * steps forward to Sunday.
 */
fun LocalDate.firstDayOfWeek(): LocalDate = this.minusDays(dayOfWeek.isoDayNumber - 1)
fun LocalDate.lastDayOfWeek(): LocalDate = this.plusDays(7 - dayOfWeek.isoDayNumber)
fun LocalDate.isLeapYear(): Boolean {
    return TimeHelper.isLeapYear(this.year)
}

/**
 * Two dates are in the same week when they share that Monday, even across a year boundary.
 */
fun LocalDate.isSameWeek(new: LocalDate): Boolean {
    return firstDayOfWeek() == new.firstDayOfWeek()
}

fun LocalDate.isWeekend(): Boolean {
    return dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY
}
fun LocalDate.isBefore(other: LocalDate): Boolean = this < other
fun LocalDate.isAfter(other: LocalDate): Boolean = this > other

/**
 * 2025-01-15 转为 LocalDate，空白或格式不对时为 null
 */
fun String.toLocalDateWithNull(): LocalDate? = runCatching { LocalDate.parse(this) }.getOrNull()


/**
 * 转为 2025-01-15 14:14:03
 */
fun LocalDateTime.formatToYMDHMS(): String = format(preduFormat)

/**
 * 转为 LocalDateTime
 */
fun Long.toLocalDateTime(): LocalDateTime {
    // Epoch milliseconds become a local time in preduTimeZone.
    return Instant.fromEpochMilliseconds(this).toLocalDateTime(preduTimeZone)
}

/*
 * Formats a LocalTime as a zero-padded 24-hour hour and minute, such as 09:05, using one shared
 * formatter.
 */
package com.evleto.cs.shared_commons.utils.time

import kotlinx.datetime.LocalTime
import kotlinx.datetime.format
import kotlinx.datetime.format.char

// 定义格式为 "HH:mm"
val formatter = LocalTime.Format {
    hour()  // 24 小时制的两位数小时
    char(':')
    minute()  // 两位数的分钟
}

/**
 * 转为时分
 */
fun LocalTime.toHourMine(): String{
    return format(formatter)
}

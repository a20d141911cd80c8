/*
 * Holds one call-log entry. visitTimeStr formats date through formatToYMDHMS, and uses the current
 * time when date is 0, as it is on the empty default item.
 */
package com.evleto.cs.shared_commons.weight.call

import com.evleto.cs.shared_commons.utils.time.formatToYMDHMS
import com.evleto.cs.shared_commons.utils.time.toLocalDateTime
import kotlin.time.Clock

data class CallLogItem(
    val number: String = "", // 呼出号码
    val duration: Long = 0, // 通话时长，单位秒
    val date: Long = 0, // 通话日期，可以通过 Date(date) 转换格式
    val type: Int = 0, // 通话类型，0呼出，1未接来电
    val endTime: Long = 0, // 结束通话时间，可以通过 Date(endTime) 转换格式
) {
    val visitTimeStr: String
        get() = (if(date == 0L) Clock.System.now().toEpochMilliseconds() else date)
            .toLocalDateTime()
            .formatToYMDHMS()
}

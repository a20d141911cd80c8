/*
 * Holds one serializable visit task record and derives display and call-log values from it: a
 * masked phone number, a duration label, a call-log filter, and a call-log item rebuilt from the
 * stored visit time and duration.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import com.evleto.cs.shared_commons.utils.time.preduFormat
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.utils.time.toVisitString
import com.evleto.cs.shared_commons.weight.call.CallLogFilter
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
data class VisitTaskDetails(
    val taskId: String = "",
    val studentId: String = "",
    val xgs: String? = null,
    val studentName: String? = null,
    val visitTypeName: String = "",
    val smstel: String? = null,
    val fee: String? = null,
    val times: String? = null,
    val counselor: String? = null,
    val offDay: Int? = 0,
    val checkTime: String? = null,
    val createTime: String? = null,
    val visitDuration: Int = 60,
    val offset: Int = 0,
    val visitNote: String = "",
    val edit: Int = 0,
    val visitTime: String = "",
    val phoneStep: Int = 0,
    val duration: String = "",
    val durationInt: Int = 0,
) {
    /**
     * Keeps the first three and last four characters around four asterisks; a null number yields
     * just the asterisks.
     */
    fun phoneStr(): String {
        return "${smstel?.take(3) ?: ""}****${smstel?.takeLast(4) ?: ""}"
    }

    fun getDurationStr(callLog: CallLogItem): String {
        // A non-blank stored duration wins; otherwise the call must strictly exceed visitDuration
        // seconds, so with visitDuration 60 a 75-second call is formatted while exactly 60 shows
        // the pending text.
        return duration.ifBlank {
            if (callLog.duration > visitDuration) {
                callLog.duration.toDuration(DurationUnit.SECONDS).toVisitString()
            } else {
                "待回访（需要大于${visitDuration}秒)"
            }
        }

    }

    fun createCallLogFilter(): CallLogFilter {
        return CallLogFilter(
            smstel ?: "", 24, visitDuration, offset
        )
    }

    fun toCallLog(): CallLogItem {
        return CallLogItem(
            number = smstel ?: "",
            duration = durationInt.toLong(),
            date = try {
                LocalDateTime.parse(
                    visitTime, preduFormat
                ).toInstant(preduTimeZone).toEpochMilliseconds()
            } catch (e: Exception) {
                // An unparsable visitTime leaves the date at zero rather than failing.
                0L
            }
        )
    }
}

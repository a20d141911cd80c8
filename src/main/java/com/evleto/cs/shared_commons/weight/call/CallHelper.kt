/*
 * Looks up the call log for the latest call with the filter's number in the last phoneStep hours
 * and returns it as a CallLogItem. If there is no cursor or no matching row, it returns an empty
 * default CallLogItem instead. The filter's type decides whether only outgoing calls (type 2) or
 * incoming calls (type 1) as well are matched. The query needs READ_CALL_LOG. Log output goes out
 * at Error level only when Platform.showLog is on.
 */
package com.evleto.cs.shared_commons.weight.call

import android.content.Context
import android.database.Cursor
import android.provider.CallLog
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object CallHelper {
    private val tag = "读取通话记录"
    /**
     * 读取通话状态
     */
    fun readCallStatus(
        context: Context,
        filter: CallLogFilter,
    ): CallLogItem {
        // 计算查询的时间范围（最近 phoneStep 小时）
        val twoHoursAgoOL = (Clock.System.now() - filter.phoneStep.toDuration(DurationUnit.HOURS)).toEpochMilliseconds()


        // 查询通话记录
        val selection = """
            number = ? AND 
            date >= ? AND 
           ( type = 2 ${if(filter.type == 1) "or type = 1" else ""})
        """.trimIndent()
        logE("MyTag", "查询语句为：$selection")
        // The values bind in order to the two ? marks: the exact number string, then the cutoff in
        // epoch milliseconds. For example, with phoneStep 2 the cutoff is now minus 7,200,000 ms.
        val selectionArgs = arrayOf(filter.phone, twoHoursAgoOL.toString())
        val sortOrder = CallLog.Calls.DATE + " DESC"

        val cursor: Cursor? = context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE,
                CallLog.Calls.DURATION
            ),
            selection,
            selectionArgs,
            sortOrder
        )


        // Because rows are sorted newest first, the first row is the latest call. use closes the
        // cursor even when it is empty.
        val lastValidCall = cursor?.use { c->
            logE(tag, "共查询到${c.count}条")
            if (c.moveToFirst()) {
                // 取最新的一条记录
                c.createCallLogItem()
            } else null
        }
        logE("MyTag", "读取通话记录的结果为：$lastValidCall")
        return lastValidCall ?: CallLogItem()
    }

    // 仅在开启日志时以 Error 级别输出
    private fun logE(tag: String, message: String) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, message)
            }
        }
    }

}

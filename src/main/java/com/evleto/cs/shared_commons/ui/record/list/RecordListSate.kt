/*
 * Holds the immutable state of a record-list screen. Three hint fields read cached preferences
 * when the constructor runs without them, while copy() keeps their current values. toBindReq
 * combines the selected archive and unbound course into a bind request. Hint-list parsing decodes
 * a JSON string array and logs failures only when platform logging is on.
 */
package com.evleto.cs.shared_commons.ui.record.list

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class RecordListSate(
    val refreshing: Boolean = false,
    val classes: Classes? = null,
    val hasScrolled: Boolean = false,
    val arches: List<Archives> = emptyList(),
    val locationIndex: Int = 0,
    val unBindCourse: List<UnBindCourse> = emptyList(),
    val tipList: List<String> = emptyList(),
    val showUnBindPop: Boolean = false,
    val currentArchives: Archives? = null,
    val currentUnBindCourse: UnBindCourse? = null,
    val hintMessage2: List<String> = parseHintMessage2(),
    val phaseTestHintMessage: String = SpUtils.getString("predu-phaseTestHintMessage"),
    val learnReportHintMessage: String = SpUtils.getString("predu-learnReportHintMessage")
) : ViewState {

    /**
     * A missing selection becomes an empty string, not null, so a request is always built; with no
     * current course, courseId and startTime are both "".
     */
    fun toBindReq(): BindReq {
        val courseId = currentUnBindCourse?.courseId ?: ""
        val recordId = currentArchives?.recordId ?: ""
        val startTime = currentUnBindCourse?.startTime ?: ""

        return BindReq(courseId, recordId, startTime)
    }
}

// Reads the cached hint list from preferences; any failure yields an empty list.
private fun parseHintMessage2(): List<String> {
    return try {
        val s = SpUtils.getString("predu-hintMessage2")
        if (s.isNotBlank()) {
            try {
                // A stored JSON null literal decodes to null and falls back to an empty list.
                preduJson.decodeFromString<List<String>?>(s)?:emptyList()
            } catch (e: Exception) {
                logError(e, "序列化数据失败")
                emptyList()
            }
        } else emptyList()
    } catch (e: Exception) {
        logError(e, "解析出错")
        emptyList()
    }
}

private fun logError(e: Throwable, message: String) {
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        // Logs only when the logger's minimum severity admits errors, always under the fixed tag
        // "MyTag".
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, "MyTag", e, message)
        }
    }
}

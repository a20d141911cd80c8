/*
 * Holds the message screen's view state: which tab is shown, the list request and filter options
 * for each tab, and flags for selection, batch mode and the filter popup. Default values for the
 * filter lists and showMore are read from SpUtils preferences, so each default-built MsgState
 * reads storage again. The getters req and filterList choose the task or notice variant by
 * comparing typeTitle to MSG_TASK, so typeTitle must stay in step with index.
 */
package com.evleto.cs.shared.ui.msg

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isStudent
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.decodeFromString

data class MsgState(
    val typeList: List<String> = when {
        /**
         * Students get only the notice tab, so for them index 0 is MSG_NOTICE and MSG_TASK never
         * appears.
         */
        RoleType.isStudent -> listOf(MSG_NOTICE)
        else -> listOf(MSG_TASK, MSG_NOTICE)
    },
    val index: Int = 0,
    val typeTitle: String = typeList[index],
    val noticeReq: MsgListReq = MsgListReq("1"),
    val taskReq: MsgListReq = MsgListReq("0"),
    val noticeFilterList: List<DicBean> = "predu-notifyFilter".getFilter(),
    val taskFilterList: List<DicBean> = "predu-taskFilter".getFilter(),
    val statusList: List<DicBean> = "predu-statusList".getFilter(),
    val selected: Boolean = false,
    val showMore: Boolean = SpUtils.getBoolean("predu-msgShowMore"),
    val showFilterPop: Boolean = false,
) : ViewState {
    companion object {
        const val MSG_TASK = "任务"
        const val MSG_NOTICE = "通知"

        // Reads a stored filter list by its preference key; falls back to the default when absent or unreadable
        private fun String.getFilter(defaultValue: List<DicBean> = emptyList()): List<DicBean> {
            return try {
                val value: String = SpUtils.getString(this)
                // A blank stored string skips decoding; a decode failure returns null, and the
                // elvis operator turns that null into defaultValue.
                value.takeIf { value.isNotBlank() }?.decodeFilter() ?: defaultValue
            } catch (exception: Exception) {
                exception.logError("解析出错")
                defaultValue
            }
        }

        private fun String.decodeFilter(): List<DicBean>? {
            return try {
                preduJson.decodeFromString<List<DicBean>?>(this)
            } catch (exception: Exception) {
                exception.logError("序列化数据失败")
                null
            }
        }

        private fun Exception.logError(message: String) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                // Writes the log only when platform logging is on and the logger's minimum
                // severity admits Error.
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", this, message)
                }
            }
        }
    }

    fun isTask(): Boolean {
        return typeTitle == MSG_TASK
    }

    val req: MsgListReq
        get() = if (isTask()) taskReq else noticeReq

    val filterList: List<DicBean>
        get() = if (isTask()) taskFilterList else noticeFilterList
}

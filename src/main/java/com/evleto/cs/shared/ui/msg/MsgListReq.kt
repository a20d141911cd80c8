/*
 * Message-list filter request: a required task type plus optional message type, date range, status
 * and sort; null dates go through the empty-string date serializer.
 */
package com.evleto.cs.shared.ui.msg

import com.evleto.cs.shared_commons.utils.json.LocalDateNullToEmptyStringSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class MsgListReq(
    val taskType: String,
    val messageType: String = "",
    @Serializable(with = LocalDateNullToEmptyStringSerializer::class)
    val startDate: LocalDate? = null,
    @Serializable(with = LocalDateNullToEmptyStringSerializer::class)
    val endDate: LocalDate? = null,
    val status: String = "",
    val sort: String = "-1",
) {
    /**
     * "0" yields the task-type label; any other value yields the notification-type label.
     */
    val filterTitle: String
        get() = if (taskType == "0") "任务类型" else "通知类型"

    /**
     * True if any filter other than taskType and sort is set; for example, a request with only
     * endDate set gives true.
     */
    val isSelect: Boolean
        get() = messageType.isNotBlank() || startDate != null || endDate != null || status.isNotBlank()
}

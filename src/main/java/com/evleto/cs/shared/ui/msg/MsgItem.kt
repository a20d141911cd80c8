/*
 * Holds one message record whose string codes for type, level and status decide its action button
 * label.
 */
package com.evleto.cs.shared.ui.msg

import kotlinx.serialization.Serializable

/**
 * When decoding, properties with defaults may be absent from the input.
 */
@Serializable
data class MsgItem(
    val targetId: String,
    val taskType: String,
    val content: String = "",
    val level: String,
    val messageId: String,
    val messageType: String,
    val messageTypeName: String = "",
    val publishTime: String = "",
    val status: String = "",
    val finishTime: String = "",
    val qt: String? = null,
    val classId: String? = null,
    val studentId: String? = null,
    val studentName: String? = null,
    val visitTypeName: String? = null,
    val subjectId: String? = null,
    val campusId: String? = null,
    val courseId: String? = null,
) {
    // Action button label, chosen by message type, level and status
    val btnStr: String get() = when {
        // This type is checked first, so its label ignores level entirely.
        messageType == "CRMTRACK" -> if (status == "1") "已拜访" else "拜访"
        level == "21" -> "申诉中"
        // The order matters here: level "2" with status "1" yields 查看, not 申诉.
        status == "1" || level == "5" || level == "0" || level == "12" -> "查看"
        level == "2" -> "申诉"
        level == "4" || level in listOf("8", "9", "10", "11") -> "审核"
        // Level "7" with any other type falls through to 上传.
        level == "7" && messageType == "009" -> "匹配"
        level == "13" -> "评价"
        else -> "上传"
    }
}

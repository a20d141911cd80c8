/*
 * Builds a serializable SMS send request from screen state, turning every field into a string:
 * selected books and ranges become comma-joined lists, and counts become decimal text.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import com.evleto.cs.shared_commons.utils.time.formatToYMDHMS
import kotlinx.serialization.Serializable

@Serializable
data class SendReq(
    val bookId: String,
    val content: String,
    val contentLength: String,
    val password: String,
    val phoneNum: String,
    val sendRange: String,
    val sendTime: String,
    val smsCount: String
) {
    companion object {
        /**
         * sendTime is left empty when dispatchNow is set, and otherwise holds the formatted
         * selected time. contentLength is the content's character count, so "hi" gives "2".
         */
        fun create(state: SMSState, content: String, pwd: String, smsCount: Int) = SendReq(
            bookId = state.selectBooks.joinToString(",") { it.bookId },
            content = content,
            contentLength = content.length.toString(),
            password = pwd,
            phoneNum = state.phoneCount.toString(),
            sendRange = state.selectTeclos.joinToString(","),
            sendTime = if (state.dispatchNow) "" else state.selectLocalDateTime.formatToYMDHMS(),
            smsCount = smsCount.toString(),
        )
    }
}

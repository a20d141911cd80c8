/*
 * One SMS reply record as a data class; @Serializable lets kotlinx.serialization generate a
 * serializer, so it can be encoded and decoded.
 */
package com.evleto.cs.shared_employee.ui.sms.reply

import kotlinx.serialization.Serializable

@Serializable
data class SMSReplyItem(
    val campusName: String,
    val content: String,
    val msgId: Long,
    val phoneNum: String,
    val receiveTime: String,
    val sendContent: String,
    val sendTime: String,
    val telco: String,
    val urlId: String,
    val userName: String
)

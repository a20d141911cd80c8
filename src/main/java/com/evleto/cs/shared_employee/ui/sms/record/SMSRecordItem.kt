/*
 * Holds one SMS send record as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.evleto.cs.shared_employee.ui.sms.record

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class SMSRecordItem(
    val campusName: String, val channelError: String,
    val content: String,
    val contentLength: Int, val interceptError: String, val msgId: Long,
    val phoneCount: String,val sendStatus: String,
    val sendTime: String,  val statusDesc: String, val userName: String,
)

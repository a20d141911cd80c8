/*
 * Holds SMS send settings as a kotlinx-serializable value: books, message text, teclos entries and
 * unsubscribe text.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import com.evleto.cs.shared_commons.commons.DicBean
import kotlinx.serialization.Serializable

/**
 * Only unsubscribeText lacks a default, so decoding fails when that key is absent.
 */
@Serializable
data class SMSConfig(
    val books: List<Book> = emptyList(),
    val message: String = "",
    val teclos: List<DicBean> = emptyList(),
    val unsubscribeText: String
)

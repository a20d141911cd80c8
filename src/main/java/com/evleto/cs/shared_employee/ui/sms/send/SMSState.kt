/*
 * Immutable view state for the SMS sending screen, covering the balance, the selected recipients,
 * the filters, the dialog flags and the choice of dispatch time.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.now
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus

/**
 * Default values are evaluated in parameter order, so fiveDaysLater and selectLocalDateTime derive
 * from currentLocalDateTime, whether passed in or read from the clock at construction. The
 * selected time starts equal to it, and fiveDaysLater is its date plus five days.
 */
data class SMSState(
    val balance: Long = 0,
    val config: SMSConfig? = null,
    // 列表
    val clearAll: Boolean = false,
    val selectBooks: List<Book> = emptyList(),
    // 过滤
    val selectTeclos: Set<String> = emptySet(),
    val phoneCount: Int = 0,
    val unsubscribeText: String = "",
    // 弹出框
    val showDirectoryDialog: Boolean = false,
    // 时间选择
    val dispatchNow: Boolean = true,
    val showDatePicker: Boolean = false,
    val showTimePicker: Boolean = false,
    val currentLocalDateTime: LocalDateTime = LocalDateTime.now(),
    val fiveDaysLater: LocalDate = currentLocalDateTime.date.plus(5, DateTimeUnit.DAY),
    val selectLocalDateTime: LocalDateTime = currentLocalDateTime
) : ViewState

/*
 * Screen state for the SMS reply list: a loading flag and the paged reply items, both starting
 * empty or false.
 */
package com.evleto.cs.shared_employee.ui.sms.reply

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class SMSReplyState(
    val loading: Boolean = false,
    val pageBean: PageBean<SMSReplyItem> = PageBean()
) : ViewState

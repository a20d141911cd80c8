/*
 * Holds the SMS record screen's state: a loading flag and the paged records.
 */
package com.evleto.cs.shared_employee.ui.sms.record

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class SMSRecordState(
    val loading: Boolean = false,
    val pageBean: PageBean<SMSRecordItem> = PageBean(),
) : ViewState

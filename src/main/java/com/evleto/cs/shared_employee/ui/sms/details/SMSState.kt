/*
 * Holds the SMS screen's tab titles, plus default index and phone-count values.
 */
package com.evleto.cs.shared_employee.ui.sms.details

import com.evleto.cs.shared_commons.base.ViewState

data class SMSState(
    val titles:List<String> = listOf("短信发送","发送记录","客户回复"),
    val index:Int = 1,
    val phoneCount:Int = 5,
):ViewState

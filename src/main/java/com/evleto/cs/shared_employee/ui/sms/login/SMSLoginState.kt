/*
 * View state with campus, user and balance, where every field has a default, so SMSLoginState()
 * gives empty strings and zero.
 */
package com.evleto.cs.shared_employee.ui.sms.login

import com.evleto.cs.shared_commons.base.ViewState

data class SMSLoginState(
    val campusName: String = "",
    val userName: String = "",
    val balance: Long = 0L
) : ViewState

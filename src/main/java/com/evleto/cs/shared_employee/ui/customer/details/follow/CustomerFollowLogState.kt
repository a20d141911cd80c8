/*
 * Holds the follow-log screen state: the customer id and name, a string sort flag defaulting to
 * "0", a loading flag, the log list, a button flag and optional add-log info.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_employee.ui.customer.details.info.LogItem

data class CustomerFollowLogState(
    val id: String = "",
    val name: String = "",
    val asc: String = "0",
    val loading: Boolean = false,
    val logList: List<LogItem> = emptyList(),
    val showNoCallBtn: Boolean = false,
    val addLogPopInfo: AddLogPopInfo? = null,
) : ViewState

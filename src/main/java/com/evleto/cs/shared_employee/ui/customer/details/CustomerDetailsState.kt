/*
 * Holds the customer details screen state: the customer id, an optional DicBean, the shown name
 * and two fixed title strings.
 */
package com.evleto.cs.shared_employee.ui.customer.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean

data class CustomerDetailsState(
    val id: String = "",
    val dicBean: DicBean? = null,
    val customerName: String = "",
    val typeTitle: List<String> = listOf("基本信息", "跟踪记录")
) : ViewState

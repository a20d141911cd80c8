/*
 * Holds the customer info view state; without an explicit config, each new state calls
 * CustomerReqConfig.createBySp().
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import com.evleto.cs.shared_commons.base.ViewState

data class CustomerInfoState (
    val statusCode: String = "",
    val popStatus: PopStatus? = null,
    val config: CustomerReqConfig = CustomerReqConfig.createBySp(),
    val viewData: CustomerViewData = CustomerViewData(),
    val naviBack: Boolean = false,
): ViewState

/*
 * Immutable view state for the customer home screen, where title and the lists default to empty
 * and isRefresh defaults to false.
 */
package com.evleto.cs.shared_employee.ui.customer.home

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.BannerItem

data class CustomerHomeState(
    val title: String = "",
    //是否刷新
    val isRefresh: Boolean = false,
    //广告位
    val bannerList: List<BannerItem> = listOf(),
    val statusList: List<CustomerStatusResp> = listOf(),
    val statusInfo: CustomerStatus = CustomerStatus()
) : ViewState

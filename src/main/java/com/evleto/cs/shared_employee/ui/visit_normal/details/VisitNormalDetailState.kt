/*
 * Immutable state implementing ViewState; every field has a default, so VisitNormalDetailState()
 * starts with a null item and id, refreshing and showLogPop false, and a default PageBean.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem

data class VisitNormalDetailState(
    val resItem: VisitNormalResItem? = null,
    val refreshing: Boolean = false,
    val pageBean: PageBean<VisitNormalLogItem> = PageBean(),
    val showLogPop: Boolean = false,
    val visitNormalLogItem: VisitNormalLogItem? = null,
    val callBackId: String? = null,
) : ViewState

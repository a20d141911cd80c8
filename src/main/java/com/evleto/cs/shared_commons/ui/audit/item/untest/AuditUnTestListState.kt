/*
 * View state pairing an Int type and a loading flag with a PageBean of AuditUnTestItem entries,
 * all defaulted.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class AuditUnTestListState(
    val type: Int = 0,
    val loading: Boolean = false,
    val pageBean: PageBean<AuditUnTestItem> = PageBean()
) : ViewState

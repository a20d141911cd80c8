/*
 * Holds the audit list's type filter, loading flag and paged rows of AuditSelfItem.
 */
package com.evleto.cs.shared_commons.ui.audit.item.self

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class AuditSelfListState(
    val type: Int = 0,
    val loading: Boolean = false,
    val pageBean: PageBean<AuditSelfItem> = PageBean(),
) : ViewState

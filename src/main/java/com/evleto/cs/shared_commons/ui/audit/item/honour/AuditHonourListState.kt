/*
 * Holds the audit honour list's UI state: the audit type, a loading flag and the paged recognition
 * items.
 */
package com.evleto.cs.shared_commons.ui.audit.item.honour

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class AuditHonourListState(
    val type: Int = 0,
    val loading: Boolean = false,
    val pageBean: PageBean<RecognitionItem> = PageBean()
) : ViewState

/*
 * Immutable view state for a detail screen; every field has a default (empty strings, no
 * PaperDetail, naviBack false), so the state can be built with no arguments.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.paper.PaperDetail

data class AuditUnTestDetailState(
    val id: String = "",
    val auditNote: String = "",
    val paperDetail: PaperDetail? = null,
    val audit: String = "",
    val tip: String = "",
    val naviBack: Boolean = false
) : ViewState

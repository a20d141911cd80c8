/*
 * Immutable view state for the paper test screen, holding the loaded info, an audit request, an
 * image-selection value and a back-navigation flag.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import com.evleto.cs.shared_commons.base.ViewState

data class PaperTestState(
    val info: PaperTestInfo? = null,
    val auditSelfReq:AuditSelfReq? = null,
    val showSelectImg: Int = 0,
    val naviBack: Boolean = false,
) : ViewState

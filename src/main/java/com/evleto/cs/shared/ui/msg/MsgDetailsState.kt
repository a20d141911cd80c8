/*
 * Immutable view state wrapping optional message details, which default to null.
 */
package com.evleto.cs.shared.ui.msg

import com.evleto.cs.shared_commons.base.ViewState

data class MsgDetailsState(
    val details: MsgDetails? = null

) : ViewState

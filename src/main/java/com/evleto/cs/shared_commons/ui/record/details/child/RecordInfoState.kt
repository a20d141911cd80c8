/*
 * ViewState with layout entries, an optional image LayoutInfo and a back-navigation flag, all
 * defaulting to empty or false.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import com.evleto.cs.shared_commons.base.ViewState

data class RecordInfoState(
    val layoutList: List<LayoutInfo> = emptyList(),
    val imgLayoutInfo: LayoutInfo? = null,
    val naviBack: Boolean = false
) : ViewState

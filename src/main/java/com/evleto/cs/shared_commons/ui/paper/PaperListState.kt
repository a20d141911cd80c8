/*
 * Immutable view state for a paged paper list, with optional class data and refresh and create
 * flags.
 */
package com.evleto.cs.shared_commons.ui.paper

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.record.learn.Classes

/**
 * Every field has a default, so PaperListState() is an empty, idle state.
 */
data class PaperListState(
    val pageBean: PageBean<PaperItem> = PageBean(),
    val classes: Classes? = null,
    val refreshing: Boolean = false,
    val showCreate: Boolean = false,
) : ViewState

/*
 * View state for a paged list of reward items.
 */
package com.evleto.cs.shared_teacher.ui.reward

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

/**
 * Defaults to not loading, with a default PageBean.
 */
data class RewardItemState(
    val loading: Boolean = false,
    val pageBean: PageBean<RewardItem> = PageBean()
) : ViewState

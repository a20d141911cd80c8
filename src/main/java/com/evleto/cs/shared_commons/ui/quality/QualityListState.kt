/*
 * View state pairing a loading flag, false by default, with a PageBean of quality items.
 */
package com.evleto.cs.shared_commons.ui.quality

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class QualityListState(
    val loading: Boolean = false,
    val pageBean: PageBean<QualityItem> = PageBean()
) : ViewState

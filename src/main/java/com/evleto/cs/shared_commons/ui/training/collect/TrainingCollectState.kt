/*
 * View state holding a loading flag and a PageBean of collected training items, both defaulted.
 */
package com.evleto.cs.shared_commons.ui.training.collect

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class TrainingCollectState(
    val loading: Boolean = false,
    val pageBean: PageBean<TrainCollectItem> = PageBean(),
) : ViewState

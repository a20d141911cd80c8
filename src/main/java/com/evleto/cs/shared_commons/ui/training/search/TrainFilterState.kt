/*
 * Holds immutable search screen state: a type and text, a loading flag, and one paged result
 * holder each for training, share and exam items.
 */
package com.evleto.cs.shared_commons.ui.training.search

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsItem
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareItem
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainItem

/**
 * All fields have defaults, so TrainFilterState() is an empty, not-loading state; since every
 * field is a val, new states come from copy.
 */
data class TrainFilterState(
    val type: String = "",
    val str: String = "",
    val loading: Boolean = false,

    val trainingPageBean: PageBean<MonthlyTrainItem> = PageBean(),
    val sharePageBean: PageBean<MonthlyShareItem> = PageBean(),
    val examPageBean: PageBean<MonthlyExamsItem> = PageBean(),

    ) : ViewState

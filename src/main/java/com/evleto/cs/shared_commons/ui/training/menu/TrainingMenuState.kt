/*
 * View state holding a title, a loading flag and an entry list, each defaulting to empty or false.
 */
package com.evleto.cs.shared_commons.ui.training.menu

import com.evleto.cs.shared_commons.base.ViewState

data class TrainingMenuState(
    val title: String = "",
    val loading: Boolean = false,
    val list: List<TrainMenuBean> = listOf(),
): ViewState

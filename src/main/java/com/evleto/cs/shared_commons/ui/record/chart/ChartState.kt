/*
 * Immutable view state for the score chart: a selected index into typeList and three score lists.
 */
package com.evleto.cs.shared_commons.ui.record.chart

import com.evleto.cs.shared_commons.base.ViewState

data class ChartState(
    val typeIndex: Int = 0,
    val list1: List<ScoreItem> = listOf(),
    val list2: List<ScoreItem> = listOf(),
    val list3: List<ScoreItem> = listOf(),
    val typeList: List<String> = listOf("课前测", "阶段测", "公校测")
) : ViewState

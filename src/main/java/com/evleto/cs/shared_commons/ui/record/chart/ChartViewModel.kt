/*
 * Fetches three score lists for one class and stores them in ChartState; the selected chart type
 * is kept separately through updateTypeIndex.
 */
package com.evleto.cs.shared_commons.ui.record.chart

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import kotlinx.coroutines.launch

class ChartViewModel : BaseCommonsViewModel<ChartState>(ChartState()) {
    fun updateTypeIndex(index: Int) = setState { copy(typeIndex = index) }

    fun loadData(classInfo: Classes) {
        viewModelScope.launch {
            // The three requests run one after another in a single coroutine. If any getResp
            // returns null, the coroutine exits and setState is never called, so none of the lists
            // change.
            val lIt1: List<ScoreItem> =
                getResp(classInfo) { api, _ -> api.score(classInfo.toReqMap(0)) } ?: return@launch
            val lIt2: List<ScoreItem> =
                getResp(classInfo) { api, _ -> api.score(classInfo.toReqMap(1)) } ?: return@launch
            val lIt3: List<ScoreItem> =
                getResp(classInfo) { api, _ -> api.score(classInfo.toReqMap(2)) } ?: return@launch
            setState {
                copy(
                    list1 = lIt1,
                    list2 = lIt2,
                    list3 = lIt3
                )
            }
        }
    }
}

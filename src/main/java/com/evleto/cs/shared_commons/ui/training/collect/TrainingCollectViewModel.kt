/*
 * Fetches training collect list pages into state, setting loading around each fetch and merging
 * each result into pageBean.
 */
package com.evleto.cs.shared_commons.ui.training.collect

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class TrainingCollectViewModel : BaseCommonsViewModel<TrainingCollectState>(
    TrainingCollectState()
) {
    fun refresh(isRefresh: Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // Refresh restarts at page 1; otherwise a pageIndex of 3 requests page 4.
            val page = if (isRefresh) 1 else state.value.pageBean.pageIndex + 1
            // A null response leaves pageBean unchanged, but loading is still cleared below.
            getResp { trainCollectList(page) }?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }
            setState { copy(loading = false) }
        }
    }
}

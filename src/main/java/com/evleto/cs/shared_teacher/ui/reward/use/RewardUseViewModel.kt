/*
 * Loads paged score-detail entries of type 2 into RewardItemState, starting as soon as the view
 * model is created, and refreshList either restarts at page 1 or asks for the page after the
 * stored index, merging the result through addData while the loading flag is set.
 */
package com.evleto.cs.shared_teacher.ui.reward.use

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.ui.reward.RewardItemState

import kotlinx.coroutines.launch

class RewardUseViewModel : BaseTeacherViewModel<RewardItemState>(RewardItemState()) {
    init {
        refreshList()
    }
    fun refreshList(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // With refresh the request restarts at page 1; otherwise a stored pageIndex of 3
            // requests page 4.
            val index = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            val pageBean = getResp {
                scoreDetail(
                    2,
                    index
                )
            }
            // A null response leaves pageBean unchanged, but loading is still cleared on the next
            // line.
            if (pageBean != null) setState { copy(pageBean = this.pageBean.addData(pageBean)) }
            setState { copy(loading = false) }
        }
    }

}

/*
 * Loads monthly training pages for the current search text into a paged state, toggling a loading
 * flag around each request.
 */
package com.evleto.cs.shared_commons.ui.training.training.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.training.training.TrainingMonthlyState
import kotlinx.coroutines.launch

class TrainingMonthlyViewListModel : BaseCommonsViewModel<TrainingMonthlyState>(TrainingMonthlyState()) {

    fun refresh(refresh: Boolean) {
        viewModelScope.launch {
            setState {copy(loading = true)}
            // A refresh starts again from the first page, otherwise load the next one
            val index = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            // Only a non-null result from getResp is merged, through pageBean.addData; otherwise
            // the page data stays unchanged.
            getResp {
                monthlyTrainList(state.value.searchStr, index)
            }?.let {
                setState {
                    copy(
                        loading = false,
                        pageBean = pageBean.addData(it)
                    )
                }
            }
            // Runs on every path, so loading is cleared even when no result arrives.
            setState {copy(loading = false)}
        }
    }

}

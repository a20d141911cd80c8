/*
 * Fetches monthly exams page by page: refresh(true) requests page 1, refresh(false) the page after
 * the stored index, and a non-null response is merged through addData, with loading set true
 * before the request and false after it.
 */
package com.evleto.cs.shared_commons.ui.training.exam.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamState
import kotlinx.coroutines.launch

class MonthlyExamListViewModel: BaseCommonsViewModel<MonthlyExamState>(MonthlyExamState()) {


    fun refresh(refresh: Boolean) {
        viewModelScope.launch {

            setState { copy(loading = true) }

            // Example: with a stored index of 3 and refresh false, page 4 is requested.
            val pageIndex = if (refresh)  1 else state.value.pageBean.pageIndex+1

            val response = getResp { api ->
                api.monthlyExamsList(state.value.searchStr, pageIndex)
            }

            response?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }

            setState { copy(loading = false) }

        }

    }


}

/*
 * Pages through the monthly share list: refresh raises the loading flag, requests one page for the
 * stored search text and merges any result into the state's page bean.
 */
package com.evleto.cs.shared_commons.ui.training.share.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareListState
import kotlinx.coroutines.launch

class MonthlyShareListViewModel : BaseCommonsViewModel<MonthlyShareListState>(MonthlyShareListState()) {


    fun refresh(refresh:Boolean){
        viewModelScope.launch {
            setState { copy(loading = true) }
            // a refresh starts again at the first page, otherwise the next page is loaded
            val pageIndex = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            val bean = getResp { monthlyShareList(state.value.searchStr,pageIndex) }
            // A null response leaves pageBean untouched, yet the next step still clears the
            // loading flag.
            bean?.let {
                setState {
                    copy(pageBean = pageBean.addData(bean))
                }
            }
            setState { copy(loading = false) }
        }
    }
}

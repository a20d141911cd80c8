/*
 * Loads a paged list of violations. initType stores the type and filter fields in state, then
 * reloads from page one, while refresh(false) fetches the next page. Each load wraps a request
 * built from the current state in loading flags and adds any page it gets back to pageBean.
 */
package com.evleto.cs.shared_commons.ui.violations.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.violations.ViolateListReq
import com.evleto.cs.shared_commons.ui.violations.ViolateListState
import kotlinx.coroutines.launch

class ViolateListViewModel : BaseCommonsViewModel<ViolateListState>(ViolateListState()) {

    fun initType(type: Int, filter: ViolateListReq) {
        setState {
            copy(
                type = type,
                cpCode = filter.cpCode,
                startDate = filter.startDate,
                endDate = filter.endDate,
            )
        }
        refresh()
    }

    fun refresh(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // Example: if pageBean.pageIndex is 2, refresh(false) asks for page 3, and
            // refresh(true) always asks for page 1.
            val pageIndex = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            val pageList = getResp(state.value) { api, s ->
                api.violateList(s.toReq(), pageIndex)
            }
            // A null result leaves pageBean as it is, and loading is still cleared below.
            pageList?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }
            setState { copy(loading = false) }
        }
    }
}

/*
 * Loads paged audit items of one type into AuditSelfListState; initType stores the type and then
 * reloads from the first page.
 */
package com.evleto.cs.shared_commons.ui.audit.item.self

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuditSelfListViewModel : BaseCommonsViewModel<AuditSelfListState>(AuditSelfListState()) {

    fun initType(type: Int) {
        setState {
            copy(type = type)
        }
        refreshList()
    }

    private var loadJob: Job? = null

    fun refreshList(
        refresh: Boolean = true
    ) {
        // Cancelling the previous job keeps only the latest load running.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            setState {
                copy(loading = true)
            }
            // A refresh restarts at page 1; otherwise the next page is asked for, so pageIndex 2
            // requests page 3.
            val start = if (refresh) 1 else (state.value.pageBean.pageIndex + 1)
            val bean = getResp(state.value) { api, state ->
                api.querySelfCreate(state.type.toString(), start)
            }
            // A null response leaves the page data unchanged, but loading is still cleared below.
            bean?.let {
                setState {
                    copy(pageBean = pageBean.addData(it))
                }
            }
            setState {
                copy(loading = false)
            }
        }
    }
}

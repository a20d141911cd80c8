/*
 * Loads recognition items for the audit list page by page: initType stores the type, then
 * refreshes; each refreshList call cancels the previous load, requests a page for that type,
 * merges it into pageBean and toggles loading.
 */
package com.evleto.cs.shared_commons.ui.audit.item.honour

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuditHonourListViewModel : BaseCommonsViewModel<AuditHonourListState>(AuditHonourListState()) {
    fun initType(type: Int) {
        setState { copy(type = type) }
        refreshList()
    }

    private var loadJob: Job? = null

    fun refreshList(refresh: Boolean = true){
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            setState {
                copy(loading = true)
            }
            // A refresh asks for page 1; otherwise the page after pageIndex, e.g. 3 when pageIndex
            // is 2.
            val index = if (refresh){
                1
            }else{
                state.value.pageBean.pageIndex + 1
            }
            getResp(state.value){ api, it ->
                api.commendAudit(it.type.toString(), index)
            }?.let { page ->
                setState {
                    copy(pageBean = pageBean.addData(page))
                }
            }
            setState {
                copy(loading = false)
            }
        }
    }
}

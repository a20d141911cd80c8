/*
 * Loads a paged list of audit items of one type into the shared state. initType stores the type
 * and starts a refresh. Each refreshList call cancels any load still running, sets loading,
 * fetches one page through getResp, and passes a non-null result to the current pageBean's
 * addData.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestItem
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestListState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuditUnTestListViewModel : BaseCommonsViewModel<AuditUnTestListState>(
    AuditUnTestListState()
) {

    fun initType(type: Int) {
        setState {
            copy(type = type)
        }
        refreshList()
    }

    private var loadJob: Job? = null

    fun refreshList(refresh: Boolean = true) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            setState {
                copy(loading = true)
            }
            // A refresh asks for page 1; otherwise it asks for the page after the stored
            // pageIndex, so a stored 3 gives 4.
            val pageIndex = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            val it = state.value
            val pageBean: PageBean<AuditUnTestItem>? = getResp(it) { api, it ->
                api.unTestList(it.type.toString(), pageIndex)
            }


            pageBean?.let { page ->
                setState {
                    copy(pageBean = this.pageBean.addData(page))
                }
            }
            // Loading is cleared even when getResp returns null.
            setState {
                copy(loading = false)
            }
        }
    }
}

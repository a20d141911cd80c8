/*
 * Fetches pages of the personal collection and merges each non-null result into the state's page
 * bean, raising the loading flag before the request and clearing it afterward.
 */
package com.evleto.cs.shared_commons.ui.database.collection

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.database.DatabaseCollectionState
import kotlinx.coroutines.launch

class DatabasePageCollectionViewModel :
    BaseCommonsViewModel<DatabaseCollectionState>(DatabaseCollectionState()) {

    fun refreshData(isRefresh: Boolean = true) {

        viewModelScope.launch {
            setState { copy(loading = true) }

            // A refresh requests page 1; otherwise it requests the page after the stored index, so
            // index 3 requests page 4.
            val pageIndex = if (isRefresh) 1 else state.value.pageBean.pageIndex + 1

            val result = getResp {
                it.personalCollect(pageIndex)
            }

            // A null result leaves pageBean unchanged, but loading is still cleared below.
            result?.let {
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

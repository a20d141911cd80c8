/*
 * Fetches myQuality pages one at a time, sets loading around each request and merges each non-null
 * response into pageBean.
 */
package com.evleto.cs.shared_commons.ui.quality.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.quality.QualityListState
import kotlinx.coroutines.launch

class QualityListViewModel : BaseCommonsViewModel<QualityListState>(QualityListState()) {

    fun refreshData(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // A refresh requests page 1; otherwise the page after pageIndex, so pageIndex 2 gives
            // page 3.
            val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            getResp { it.myQuality(page) }?.also { bean ->
                setState {
                    copy(pageBean = pageBean.addData(bean))
                }
            }
            // Loading is cleared after a null response as well.
            setState { copy(loading = false) }
        }
    }
}

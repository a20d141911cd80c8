/*
 * Keeps the message query in MsgListState and pages through msgList results, adding each returned
 * page to pageBean; changing the filter or sort stores the new req and reloads from page one.
 */
package com.evleto.cs.shared.ui.msg.list

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared.base.BaseViewModel
import com.evleto.cs.shared.ui.msg.MsgListReq
import com.evleto.cs.shared.ui.msg.MsgListState
import kotlinx.coroutines.launch

class MsgListViewModel : BaseViewModel<MsgListState>(MsgListState()) {


    fun refreshFilter(req: MsgListReq) {
        setState { copy(req = req) }
        refresh()
    }

    fun refresh(refresh: Boolean = true) {
        viewModelScope.launch {
            val req = state.value.req ?: run {
                setState { copy(loading = false) }
                return@launch
            }
            setState { copy(loading = true) }
            // A load-more call asks for the page after pageBean.pageIndex, so index 3 gives 4.
            val index = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            getResp { msgList(req, index) }?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }
            setState { copy(loading = false) }
        }
    }

    fun updateSort() {
        setState {
            // Flips sort between "1" and "-1"; any other value becomes "1", and a null req stays
            // null.
            copy(req = req?.let { it.copy(sort = if (it.sort == "1") "-1" else "1") })
        }
        refresh()
    }


}

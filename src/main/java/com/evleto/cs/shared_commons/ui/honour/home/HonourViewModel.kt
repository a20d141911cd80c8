/*
 * Drives the honour screen: it loads banners and then the list on creation or refresh, and on a
 * new selection it closes the popup, stores the selection and reloads only the list. All state
 * changes go through setState copies.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class HonourViewModel : BaseCommonsViewModel<HonourState>(HonourState()) {

    init {
        refreshData()
    }

    fun refreshData() {
        viewModelScope.launch {
            // These run in sequence in one coroutine, so the list request waits for the banner
            // request.
            loadBanner()
            loadList()
        }
    }

    private suspend fun loadBanner() {
        getResp { it.commendTop() }?.let { data ->
            setState { copy(bannerList = data) }
        }
    }

    private suspend fun loadList() {
        // Reads the selection at call time, so updateSelected must set state before launching
        // this.
        val param = state.value.selected.createMap()
        getResp(param) { api, map -> api.commendList(map) }?.let { data ->
            setState { copy(pageBean = data) }
        }
    }

    fun updatePopStatus(popStatus: HonourPopStatus) {
        setState {
            copy(popStatus = popStatus)
        }
    }

    fun updateSelected(select: HonourSelect) {
        //关闭弹窗，更新选择并刷新列表
        clearPop()

        setState {
            copy(selected = select)
        }

        viewModelScope.launch {
            loadList()
        }
    }

    fun clearPop() {
        setState {
            copy(
                popStatus = popStatus.clear()
            )
        }
    }


}

/*
 * Loads one page of the paper task list, then the paper config, for the given or already stored
 * classes, and writes each result into state through setState.
 */
package com.evleto.cs.shared_commons.ui.paper.list

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.paper.PaperListState
import com.evleto.cs.shared_commons.ui.record.learn.Classes

import kotlinx.coroutines.launch

class PaperListViewModel : BaseCommonsViewModel<PaperListState>(PaperListState()) {
    fun refresh(refresh: Boolean = true, classes: Classes? = null) {
        viewModelScope.launch {
            // Falls back to the stored classes; if both are null the coroutine ends before
            // refreshing is set.
            val c = classes ?: state.value.classes ?: return@launch
            setState { copy(classes = c, refreshing = true) }
            // 加载加页码
            val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            // 加载列表
            val tl = getResp(c) { api, r ->
                api.taskList(r.toTestListReq(), page)
            }
            // A null page result leaves pageBean as it was.
            if (tl != null) setState { copy(pageBean = pageBean.addData(tl)) }
            // 配置数据需要校验是否开启自主组卷
            val pc = getResp(c) { api, r ->
                api.paperConfig(r.toPaperConfigReq())
            }
            // showCreate keeps its previous value when the config request returns null.
            if (pc != null) setState { copy(showCreate = pc.selfCreate) }
            // Runs whatever the two requests returned, so refreshing is cleared even when both
            // results are null.
            setState { copy(refreshing = false) }
        }
    }
}

/*
 * Loads pages of personal honours into PersonalHonourState through getResp and commendPersonal. It
 * requests page 1 when the ViewModel is created and sets isRefresh around each request.
 */
package com.evleto.cs.shared_commons.ui.honour.personal

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

/**
 * 个人荣誉ViewModel
 */
class PersonalHonourViewModel : BaseCommonsViewModel<PersonalHonourState>(PersonalHonourState()) {

    init {
        loadStudentList()
    }

    fun loadStudentList(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(isRefresh = true) }
            // A refresh restarts at page 1; otherwise the next page is requested, so pageIndex 2
            // requests page 3.
            val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
            val bean = getResp(page) { api, index ->
                api.commendPersonal(index)
            }
            bean?.let {
                setState {
                    copy(
                        pageBean = pageBean.addData(bean)
                    )
                }
            }
            // Runs even when bean is null, so isRefresh is cleared and pageBean stays unchanged.
            setState {
                copy(isRefresh = false)
            }

        }
    }

}

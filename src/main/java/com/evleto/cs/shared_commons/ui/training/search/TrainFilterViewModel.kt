/*
 * Loads paged search results for one of three list kinds, chosen by the state's type and queried
 * with the state's search string. Callers set the string and type with updateStr and updateType,
 * then call onLoad, which passes control to one refresh function. Each refresh function launches a
 * coroutine in viewModelScope that raises the loading flag, fetches one page through getResp,
 * passes it to that kind's addData, then clears the flag and dismisses the loading dialog.
 */
package com.evleto.cs.shared_commons.ui.training.search

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class TrainFilterViewModel : BaseCommonsViewModel<TrainFilterState>(TrainFilterState()) {

    fun onLoad(refresh: Boolean):Unit {
        if (refresh) {
            // The dialog is shown only for a refresh; a next-page load shows none, though the
            // refresh function still calls dismissLoading afterwards.
            showLoading()
        }
        val type = state.value.type
        // "01" = training, "03" = share, anything else = exam
        when {
            // With no type set nothing is requested; the loading flag is reset and the dialog dismissed.
            type.isBlank() -> {
                setState { copy(loading = false) }
                dismissLoading()
            }
            type == "01" -> refreshTraining(refresh)
            type == "03" -> refreshShare(refresh)
            else -> refreshExam(refresh)
        }
    }

    private fun refreshTraining(refresh: Boolean):Unit {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // A refresh asks for page 1; otherwise the next page is requested, so a stored
            // pageIndex of 2 asks for page 3.
            val offset = if (refresh) 1 else state.value.trainingPageBean.pageIndex + 1
            val data = getResp { it.monthlyTrainList(state.value.str, offset) }
            // A null response leaves the page bean unchanged, but loading is still cleared below.
            data?.let {
                setState {
                    copy(trainingPageBean = trainingPageBean.addData(it))
                }
            }
            setState { copy(loading = false) }
            dismissLoading()
        }
    }

    private fun refreshShare(refresh: Boolean):Unit {
        viewModelScope.launch {
            setState { copy(loading = true) }
            val offset = if (refresh) 1 else state.value.sharePageBean.pageIndex + 1
            val data = getResp { it.monthlyShareList(state.value.str, offset) }
            data?.let {
                setState {
                    copy(sharePageBean = sharePageBean.addData(it))
                }
            }
            setState { copy(loading = false) }
            dismissLoading()
        }
    }

    private fun refreshExam(refresh: Boolean):Unit {
        viewModelScope.launch {
            setState { copy(loading = true) }
            val offset = if (refresh) 1 else state.value.examPageBean.pageIndex + 1
            val data = getResp { it.monthlyExamsList(state.value.str, offset) }
            data?.let {
                setState {
                    copy(examPageBean = examPageBean.addData(it))
                }
            }
            setState { copy(loading = false) }
            dismissLoading()
        }
    }

    /**
     * Only stores the query; nothing is fetched until onLoad runs.
     */
    fun updateStr(it: String):Unit {
        setState { copy(str = it) }
    }

    fun updateType(type: String):Unit {
        setState { copy(type = type) }
    }

}

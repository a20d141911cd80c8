/*
 * Keeps the monthly exam details screen state and changes it only through the base class's
 * setState. initData must run first, because loadData reads the stored id to fetch details. submit
 * builds an evaluation request from the current state. Each request is wrapped in showLoading and
 * dismissLoading.
 */
package com.evleto.cs.shared_commons.ui.training.exam.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.ui.training.BaseTrainingDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.exam.ExamsFileInfo
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamDetailsState
import kotlinx.coroutines.launch

class MonthlyExamDetailsViewModel :
    BaseTrainingDetailsViewModel<MonthlyExamDetailsState>(MonthlyExamDetailsState()) {

    fun initData(id: String) {
        setState { copy(id = id) }
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            showLoading()
            val value = getResp { monthlyExamsDetail(state.value.id) }
            // A null response leaves the old details in place, but the loading indicator is still
            // dismissed.
            if (value != null) {
                setState { copy(details = value) }
            }
            dismissLoading()
        }
    }

    fun updateViewerData(viewerImages: List<String>?) {
        // A null list keeps the current viewer images.
        if (viewerImages == null) return
        setState { copy(viewerList = viewerImages) }
    }

    fun updateProgress(progress: Float) {
        setState { copy(progress = progress) }
    }

    fun submit() {
        viewModelScope.launch {
            showLoading()
            val value = getResp { trainEval(state.value.createEvalReq()) }
            if (value != null) {
                showToastSuccess(value)
                // naviBack is set only after a non-null response.
                setState { copy(naviBack = true) }
            }
            dismissLoading()
        }
    }

    /**
     * Calling this with no argument sets handleFile to null.
     */
    fun showHandleFilePop(fileInfo: ExamsFileInfo? = null) {
        setState { copy(handleFile = fileInfo?.toTrainFileInfo()) }
    }
}

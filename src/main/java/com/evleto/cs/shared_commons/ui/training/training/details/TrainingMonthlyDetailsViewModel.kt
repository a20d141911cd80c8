/*
 * Drives a monthly training details screen: initData stores the id and loads the details and
 * progress into the state. Later calls read state.value, so initData must run first. submit sends
 * an evaluation built from the state and sets naviBack on success, while updateCollect sends a
 * collect request and then reloads the details.
 */
package com.evleto.cs.shared_commons.ui.training.training.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.ui.training.BaseTrainingDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import com.evleto.cs.shared_commons.ui.training.training.TrainingMonthlyDetailsState
import kotlinx.coroutines.launch

class TrainingMonthlyDetailsViewModel : BaseTrainingDetailsViewModel<TrainingMonthlyDetailsState>(
    TrainingMonthlyDetailsState()
) {
    /**
     * The id must be set before loadData because the request reads state.value.id.
     */
    fun initData(id: String) {
        setState {
            copy(
                id = id
            )
        }
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            showLoading()
            val result = getResp {
                monthlyTrainDetail(state.value.id)
            }
            // A null response leaves the state unchanged, and dismissLoading still runs below.
            result?.let {
                // Progress is parsed from evalScore, so "85" gives 85f, while an unparsable score
                // such as "abc" falls back to 70f.
                setState {
                    copy(
                        details = it,
                        progress = it.evalInfo.evalScore.toFloatOrNull() ?: 70f,
                    )
                }
            }
            dismissLoading()
        }
    }

    fun updateViewerData(it: List<String>?){
        // A null list is ignored, so the current viewers are kept.
        it?.let {
            setState { copy(viewerList = it) }
        }
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Float) {
        setState {
            copy(
                progress = progress
            )
        }
    }

    fun submit() {
        viewModelScope.launch {
            showLoading()
            getResp {
                trainEval(
                    state.value.createEvalReq()
                )
            }?.let {
                showToastSuccess(it)
                setState {
                    copy(
                        naviBack = true
                    )
                }
            }
            dismissLoading()
        }
    }

    fun updateCollect() {
        viewModelScope.launch {
            showLoading()
            // On success the details are reloaded, and loadData runs its own loading cycle.
            getResp(state.value) { api, s ->
                api.trainCollect(s.toCollectReqMap())
            }?.let { loadData() }

        }
    }

    /**
     * With the default null argument, this call clears handleFile.
     */
    fun showHandleFilePop(trainFileInfo: TrainFileInfo? =null) {
        setState { copy(handleFile = trainFileInfo) }
    }
}

/*
 * Loads and shows the monthly share details for one stored id. initData must run first, because
 * loading, collecting and submitting all read the id or other fields from state. Each request runs
 * in viewModelScope and shows loading first. Only a non-null result from getResp changes state: it
 * stores the fetched details and a progress value, or sets naviBack after a submit.
 */
package com.evleto.cs.shared_commons.ui.training.share.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.ui.training.BaseTrainingDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareDetailsState
import com.evleto.cs.shared_commons.ui.training.share.ShareFileInfo
import kotlinx.coroutines.launch

class MonthlyShareDetailsViewModel() : BaseTrainingDetailsViewModel<MonthlyShareDetailsState>(MonthlyShareDetailsState()) {

    /**
     * The id is stored before loadData runs, because loadData reads it back from state.value.
     */
    fun initData(id:String) =
        setState {
            copy(
                id = id
            )
        }.also { loadData() }

    fun loadData() {
        viewModelScope.launch {
            showLoading()
            // A null response skips the update, but dismissLoading still runs below.
            getResp { monthlyShareDetail(state.value.id) }?.let { detail ->
                setState {
                    copy(
                        // falls back to 70 when the score is not a number
                        progress = detail.evalInfo.evalScore.toFloatOrNull() ?: 70f,
                        details = detail
                    )
                }
            }
            dismissLoading()
        }
    }

    fun updateCollect() {
        viewModelScope.launch {
            showLoading()
            // A successful collect only triggers a full reload, so the details shown come from the
            // server rather than from a local edit.
            getResp(state.value) { api, s -> api.trainCollect(s.toCollectReqMap()) }?.let {
                loadData()
            }
        }
    }

    fun updateProgress(progress:Float) = setState {
        copy(
            progress = progress
        )
    }

    fun submit() {
        viewModelScope.launch {
            showLoading()
            // On success the response is toasted and naviBack is set; a null response leaves state
            // unchanged.
            getResp { trainEval(state.value.createEvalReq()) }?.let { submit ->
                showToastSuccess(submit)
                setState {
                    copy(naviBack = true)
                }
            }
            dismissLoading()
        }
    }

    /**
     * Calling this with no arguments passes a null fileInfo, which clears handleFile.
     */
    fun showHandleFilePop(fileInfo: ShareFileInfo? = null,isInstructions:Boolean = false) = setState {
        copy(handleFile = fileInfo?.toTrainFileInfo(isInstructions))
    }
}

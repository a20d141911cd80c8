package com.evleto.cs.shared_commons.ui.quality.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.quality.ExemptReq
import com.evleto.cs.shared_commons.ui.quality.QualityDetailsState
import kotlinx.coroutines.launch

/**
 * 投诉详情
 */
class QualityDetailsViewModel : BaseCommonsViewModel<QualityDetailsState>(
    QualityDetailsState()
) {

    /**
     * Sets the id before loading, because loadData reads it from state.
     */
    fun initId(id: String) {
        setState { copy(id = id) }
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            // A null response leaves the previous detail and showBtn unchanged.
            getResp { it.qualityDetail(state.value.id) }?.also { bean ->
                setState {
                    copy(
                        detail = bean,
                        showBtn = bean.showButtonStatus in showCancelStatus
                    )
                }
            }
        }
    }

    fun updateImgList(imgList: List<Img>) = setState { copy(imgList = (this.imgList + imgList).distinct()) }

    fun updateTipStatus(show: Boolean) = setState { copy(showTipPop = show) }

    fun exempt() {
        viewModelScope.launch {
            showLoading()
            // The toast and the naviBack flag only follow a non-null result; loading is dismissed
            // after a null result as well.
            getResp(state.value) { api, current -> api.exempt(ExemptReq(current.id, "999_11")) }?.also { msg ->
                showToastSuccess(msg)
                setState { copy(naviBack = true) }
            }
            dismissLoading()
        }
    }

}

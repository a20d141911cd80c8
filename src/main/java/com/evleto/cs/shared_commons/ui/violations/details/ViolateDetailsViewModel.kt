/*
 * Loads one violation's details by id, decides which action buttons show, and handles exemption.
 * initId must be called first: it stores the id and starts the load, whose result fills details
 * and button labels. clickBtn either shows an exemption confirmation tip or passes the id to
 * navigation. loadExempt needs loaded details, posts the exemption and sets naviBack on success.
 */
package com.evleto.cs.shared_commons.ui.violations.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.quality.ExemptReq
import com.evleto.cs.shared_commons.ui.violations.ViolateDetailsState
import kotlinx.coroutines.launch

class ViolateDetailsViewModel :
    BaseCommonsViewModel<ViolateDetailsState>(ViolateDetailsState()) {

    fun initId(id: String) {
        setState {
            copy(id = id)
        }
        // The id is stored first because loadData reads it from the state snapshot given to
        // getResp.
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            showLoading()
            getResp(state.value) { api, s ->
                api.violateDetail(s.id)
            }?.let { detail ->
                setState {
                    copy(
                        details = detail,
                        cancelStr = createCancelStr(detail.showButtonStatus),
                        confirmStr = createOkStr(detail.showButtonStatus),
                        showCancel = showCancelStatus.contains(detail.showButtonStatus),
                        showConfirm = showConfirmStatus.contains(detail.showButtonStatus)
                    )
                }
            }
            dismissLoading()
        }
    }

    fun clickBtn(
        confirm: Boolean, naviToAppeal: (String) -> Unit
    ) {
        // Only confirm with status "2" or "4" raises the tip; other clicks, including with null
        // details, navigate.
        if (isExempt(confirm)) {
            showExemptTip()
            return
        }
        naviToAppeal(state.value.id)
    }

    fun showExemptTip(tip: String = "确认豁免后将使用一次豁免权，是否确认？") {
        setState {
            copy(tipContent = tip)
        }
    }

    private fun isExempt(isConfirm: Boolean): Boolean {
        return state.value.details?.showButtonStatus?.let {
            isConfirm && listOf("2", "4").contains(it)
        } ?: false
    }

    fun loadExempt() {
        viewModelScope.launch {
            // Without loaded details there is no level to send, so nothing happens.
            val violateDetailsResp = state.value.details ?: return@launch
            showLoading()
            getResp(state.value) { api, s ->
                api.exempt(
                    ExemptReq(
                        s.id,
                        violateDetailsResp.level
                    )
                )
            }?.let { msg ->
                setState {
                    copy(
                        naviBack = true
                    )
                }
                showToastSuccess(msg)
            }
            dismissLoading()
        }
    }
}

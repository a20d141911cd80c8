/*
 * Holds the points screen's PointState and runs its requests on viewModelScope through getResp,
 * applying results as setState copies. The flow goes from initData loading the totals, to
 * redemption fetching exchange details, to the form field updates and the code request, and then
 * to exchange. exchange validates the code and count locally before it submits, and sets naviBack
 * when the request succeeds.
 */
package com.evleto.cs.shared_student.ui.points

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.utils.encodePhone
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import kotlinx.coroutines.launch

class PointsViewModel : BaseStudentViewModel<PointState>(PointState()) {

    fun initData(){
        viewModelScope.launch {
            showLoading()
            // When getResp yields null, points keeps its previous value, so the card shows either
            // earlier totals or zeros.
            getResp { myScore() }?.let{
                setState { copy(points = it) }
            }
            dismissLoading()
        }
    }

    fun showTip(bool: Boolean){
        setState { copy(showTip = bool) }

    }

    fun redemption() {
        viewModelScope.launch {
            showLoading()
            getResp { pointCalc() }?.also {
                val tip = it.tip
                // A non-blank tip takes precedence: details stays null, so the page keeps the
                // overview and only the tip pop appears.
                if (tip.isNotBlank()){
                    updateRedemptionTip(tip)
                }else{
                    setState {
                        copy(details = it)
                    }
                }
            }
        }
    }

    fun updateRedemptionTip(tip: String) {
        setState {
            copy(redemptionTip = tip)
        }
    }

    fun updateInputCount(it: String) {
        setState {
            copy(inputCount = it)
        }
    }

    fun updateCode(it: String) {
       setState {
            copy(code = it)
       }
    }

    fun exchange() {
        if (state.value.code.isBlank()){
            showToastWarn("请输入验证码")
            return
        }
        val total:Long = state.value.details?.count?:0
        // Null or non-numeric input falls back to total; for example, with total 5, an inputCount
        // of "" exchanges 5, while "7" or "0" fails the range check below.
        val inputCount:Long = state.value.inputCount?.toLongOrNull()?:total
        if (inputCount <= 0L || inputCount > total){
            showToastWarn("请输入正确的兑换数量")
            return
        }

        viewModelScope.launch {
            showLoading()
            val value = state.value
            getResp(value) {
                scoreAppeal(it.toExchangeReq())
            }?.also {
                showToastSuccess(it)
                setState {
                    copy(
                        naviBack = true
                    )
                }
            }
        }

    }

    fun clickCountdown() {
        viewModelScope.launch {
            // The stored phone is validated before any request; an invalid number only produces a
            // warning, and the coroutine returns without sending anything.
            state.value.phoneNum.also { phone ->
                if (!HashHelper.validPhone(phone)) {
                    showToastWarn("获取手机号失败，请重新登录")
                    return@launch
                }
                getResp { appealShortMessage(phoneNum = phone.encodePhone()) }?.also { msg ->
                    showToastSuccess(msg)
                }
                if (Platform.showLog) {
                    val logger = Log.log
                    // Logs only when platform logging is on and the logger's minimum severity lets
                    // Error messages through.
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "发送验证码")
                    }
                }
            }
        }
    }
}

/*
 * Runs a two-step password reset. Field edits are stored as copies of the immutable state.
 * sendCode checks the phone, requests a code and moves the step to 1 on success. update checks the
 * inputs, then submits the encoded phone and password with the code.
 */
package com.evleto.cs.shared_student.ui.pwd

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.utils.encodePhone
import com.evleto.cs.shared_commons.utils.encodePwd
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import kotlinx.coroutines.launch

class PwdViewModel : BaseStudentViewModel<PwdState>(PwdState()) {

    fun updatePhone(phone: String) {
        setState { copy(phone = phone) }
    }

    fun sendCode() {
        // The check reads the latest stored phone, and an invalid number returns before the
        // loading indicator is shown.
        if (!HashHelper.validPhone(state.value.phone)) {
            showToastWarn("请输入正确的手机号")
            return
        }
        showLoading()
        viewModelScope.launch {
            // The request works on the state snapshot handed in by getResp
            val resp = getResp(state.value) { sendCheckNum(it.phone.encodePhone()) }
            resp?.let {
                showToastSuccess(it)
                setState { copy(step = 1) }
            }
            dismissLoading()
        }
    }

    fun updateCode(code: String) {
        setState { copy(code = code) }
    }

    fun updatePwd(pwd: String) {
        setState { copy(pwd = pwd) }
    }

    fun updateAgainPwd(againPwd: String) {
        setState { copy(againPwd = againPwd) }
    }

    fun update() {
        val value = state.value
        // The checks run in this order, so only the first failure is shown; code "1234", pwd "a",
        // againPwd "b" yields the mismatch tip, and an empty tip means every check passed.
        val tip = when {
            value.code.isBlank() -> "请输入验证码"
            value.pwd.isBlank() -> "请输入新密码"
            value.pwd != value.againPwd -> "两次密码输入不一致"
            else -> ""
        }
        if (tip.isNotBlank()) {
            showToastWarn(tip)
            return
        }
        showLoading()
        viewModelScope.launch {
            val resp = getResp(state.value) {
                // Phone and password are encoded, but the code is sent as typed.
                updatePassword(
                    ChangePwdReq(
                        it.phone.encodePhone(),
                        it.pwd.encodePwd(),
                        it.code,
                    )
                )
            }
            resp?.let {
                showToastSuccess(it)
                // The log-out flag is set only on a non-null response.
                setState { copy(logOut = true) }
            }
        }
    }

}

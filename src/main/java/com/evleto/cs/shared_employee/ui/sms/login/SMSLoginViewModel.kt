/*
 * Drives the SMS login screen: loadData fills campus and user names from a config request,
 * clickLogin fetches a balance with the password and saves it, and clearBalance resets the balance
 * to zero.
 */
package com.evleto.cs.shared_employee.ui.sms.login

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class SMSLoginViewModel : BaseEmployeeViewModel<SMSLoginState>(SMSLoginState()) {

    fun loadData() {
        viewModelScope.launch {
            val cfg = getResp { smsLoginConfig() }
            // A null response leaves the state unchanged.
            cfg ?: return@launch
            setState {
                copy(campusName = cfg.campusName, userName = cfg.userName)
            }
        }
    }

    fun clickLogin(pwd: String) {
        if (pwd.isEmpty()) {
            showToastWarn("密码不能为空")
            return
        }
        viewModelScope.launch {
            showLoading()
            getResp {
                getBalance(pwd)
            }?.let {
                setState { copy(balance = it.balance) }
                // The password is saved only after a non-null balance result.
                SpUtils.saveSMSPwd(pwd)
            }
        }
    }

    fun clearBalance() {
        setState {
            copy(balance = 0)
        }
    }

}

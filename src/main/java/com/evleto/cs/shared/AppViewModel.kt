/*
 * Holds app-wide UI state: it tracks network connectivity for the whole life of the ViewModel and
 * runs login. Monitoring starts in init and stops in onCleared. Each status update rewrites the
 * connected flag, and a disconnect also shows an error toast. Login builds a request and, on a
 * non-null response, stores the user info and the password, then calls the success callback.
 */
package com.evleto.cs.shared

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared.base.BaseViewModel
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.app_status.AppStatusHelper
import dev.jordond.connectivity.Connectivity
import kotlinx.coroutines.launch

class AppViewModel : BaseViewModel<PreduState>(PreduState()) {

    private val connectivity = Connectivity()

    init {
        iniConnectivity()
    }

    override fun onCleared() {
        connectivity.stop()
        super.onCleared()
    }

    val status: AppStatusHelper
        get() = statusHelper

    private fun iniConnectivity() {
        connectivity.start()
        viewModelScope.launch {
            connectivity.statusUpdates.collect { status ->
                setState { copy(connected = status !is Connectivity.Status.Disconnected) }

                // Only Disconnected shows the toast; any other status just marks the state as
                // connected.
                if (status is Connectivity.Status.Disconnected) {
                    showToastError(("网络连接已断开"))
                }
            }
        }
    }

    internal fun login(num: String, pwd: String, onLoginSuccess: () -> Unit) {
        viewModelScope.launch {
            showLoading()
            val req = LoginRequest.create(num, pwd, false)
            // A null response ends the coroutine here, so nothing is saved and onLoginSuccess is
            // not called.
            val resp = getResp(req) { api, r -> api.login(r) } ?: return@launch
            SpHelper.saveUserInfo(resp)
            // The password goes to sPwd when the saved config marks a student, otherwise to ePwd;
            // the other field keeps its stored value.
            SpUtils.saveLoginConfig(SpUtils.loginConfig.let { if (it.isStudent) it.copy(sPwd = pwd) else it.copy(ePwd = pwd) })
            onLoginSuccess()
            dismissLoading()
        }
    }
}

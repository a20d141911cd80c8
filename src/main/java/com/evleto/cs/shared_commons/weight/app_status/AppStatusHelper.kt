package com.evleto.cs.shared_commons.weight.app_status

import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppStatusHelper {
    val appState = MutableStateFlow(AppState())

    fun showLoading(loading: Boolean) {
        setState {
            copy(loading = loading)
        }
    }

    /**
     * @param msg           message
     * @param type          ToastType
     */
    fun showToast(msg: String, type: ToastType) {
        // 只有上一次Toast播放结束后才进行下一次toast信息更新
        if (appState.value.toastInfo.type != ToastType.NORMAL) return
        setState {
            copy(toastInfo = toastInfo.copy(msg, type))
        }
        // 延迟设置Toast为初始状态
        MainScope().launch {
            // After 2000 ms the type goes back to NORMAL, which lets showToast accept the next
            // message.
            delay(2000)
            setState {
                copy(toastInfo = toastInfo.copy("", ToastType.NORMAL))
            }
        }
    }

    fun limitedDialog(msg: String) {
        setState {
            copy(limitedInfo = limitedInfo.copy(msg = msg))
        }
    }

    /**
     * token过期
     */
    fun tokenExpired(msg: String) {
        // Only the first expiry is recorded. Later calls keep the first message until tokenReset
        // clears the flag.
        if (appState.value.tokenInfo.expired) return
        setState {
            copy(tokenInfo = tokenInfo.copy(true, msg))
        }
    }

    fun tokenReset() {
        setState {
            copy(tokenInfo = tokenInfo.copy(false, ""))
        }
    }


    /**
     * An empty msg is what hides the tip dialog in AppStatusView.
     */
    fun tipDialogReset() {
        setState {
            copy(tipDialogInfo = tipDialogInfo.copy(msg = ""))
        }
    }

    fun showTipDialog(message: String) {
        setState {
            copy(tipDialogInfo = tipDialogInfo.copy(msg = message))
        }
    }

    /**
     * The reducer gets the current state and must return a new copy. Returning the same value
     * emits nothing.
     */
    private fun setState(reducer: AppState.() -> AppState) {
        val newState = appState.value.reducer()
        appState.value = newState
    }

    fun onLimited() {
        // The flag is saved before msg is cleared. Clearing msg closes the limit dialog.
        SpUtils.saveBoolean("predu-limitState",true)
        setState {
            copy(limitedInfo = limitedInfo.copy( ""))
        }
    }

    fun showLoginDialog() {
        setState {
            copy(loginDialogInfo = loginDialogInfo.copy(true,SpUtils.loginConfig.eAccount))
        }
    }

    fun clearLoginDialog() {
        setState {
            copy(loginDialogInfo = loginDialogInfo.copy(false, "" ,""))
        }
    }

}

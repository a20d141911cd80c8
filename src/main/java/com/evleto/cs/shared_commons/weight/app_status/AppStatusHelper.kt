/*
 * Holds app-wide UI status in one MutableStateFlow of AppState and draws parts of it as Compose
 * overlays. Each public helper method builds a changed copy through setState and publishes it, so
 * collectors of appState always get a whole new snapshot. The composables below read slices of
 * that snapshot: ToastLayout draws a toast, TokenExpiredDialog a blocking notice, and LoginDialog
 * a password prompt. Some flags are cleared only by a matching reset call: tokenReset,
 * tipDialogReset, onLimited and clearLoginDialog. Without that call, the related overlay stays up.
 */
package com.evleto.cs.shared_commons.weight.app_status

import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon
import com.evleto.cs.shared_commons.weight.input.DialogPwdInput
import com.evleto.cs.shared_commons.weight.round6Dp

class AppStatusHelper {
    /**
     * Single source of truth; a UI layer collects it and hands the value to AppStatusView.
     */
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
        // A toast shows at most once per 2-second window; calls made while one is visible are
        // dropped, not queued. For example, calls at 0 s and 1 s show only the first, and a call
        // at 2.5 s shows again.
        setState {
            copy(toastInfo = toastInfo.copy(msg, type))
        }
        // 延迟设置Toast为初始状态
        MainScope().launch {
            // After 2000 ms the type goes back to NORMAL, which hides ToastLayout and lets the
            // guard above accept the next toast.
            delay(2000)
            setState {
                copy(toastInfo = toastInfo.copy("", ToastType.NORMAL))
            }
        }
    }

    /**
     * A non-empty msg makes AppStatusView show the limited TipDialog.
     */
    fun limitedDialog(msg: String) {
        setState {
            copy(limitedInfo = limitedInfo.copy(msg = msg))
        }
    }

    /**
     * token过期
     */
    fun tokenExpired(msg: String) {
        // The first expiry message wins; later calls are ignored until tokenReset clears the flag.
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
     * An empty msg hides the tip dialog, because AppStatusView only shows it when msg is
     * non-empty.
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
     * The reducer gets the current state as its receiver and returns a copy; only the final result
     * is written back to the flow.
     */
    private fun setState(reducer: AppState.() -> AppState) {
        val newState = appState.value.reducer()
        appState.value = newState
    }

    fun onLimited() {
        // Persists the limited flag before clearing the message, so the dialog closes after the
        // flag is stored.
        SpUtils.saveBoolean("predu-limitState",true)
        setState {
            copy(limitedInfo = limitedInfo.copy( ""))
        }
    }

    fun showLoginDialog() {
        setState {
            // Opens the prompt prefilled with the account saved in SpUtils.loginConfig.
            copy(loginDialogInfo = loginDialogInfo.copy(true,SpUtils.loginConfig.eAccount))
        }
    }

    fun clearLoginDialog() {
        setState {
            // Resets all three login fields, dropping any stored account or password.
            copy(loginDialogInfo = loginDialogInfo.copy(false, "" ,""))
        }
    }

}

private const val DURATION = 2000L

/**
 * toast弹窗布局
 *
 * @param toastInfo toast信息
 */
@Composable
fun ToastLayout(toastInfo: ToastInfo) {
    // NORMAL means idle, so nothing is drawn between toasts.
    if (toastInfo.type != ToastType.NORMAL) {
        val color = when (toastInfo.type) {
            ToastType.SUCCESS -> PreduColor.green2B
            ToastType.WARN -> PreduColor.yellowFF
            else -> PreduColor.red
        }
        // The high zIndex keeps the toast above siblings; it sits at the bottom center, 56 dp
        // above the edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(999f)
                .padding(bottom = 56.dp)
                .wrapContentSize(Alignment.BottomCenter)
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                shape = round6Dp,
                color = color
            ) {
                Text(
                    text = toastInfo.msg,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                    color = PreduColor.white,
                    fontSize = 13.sp,
                    maxLines = 3
                )
            }
        }
    }
}

/**
 * token过期弹窗
 */
@Composable
fun TokenExpiredDialog(tokenInfo: TokenInfo, onTokenExpired: () -> Unit) {
    // Back press and outside clicks are disabled and there is no cancel button. Only confirm,
    // through onTokenExpired, can act, and the dialog stays while expired is true.
    if (tokenInfo.expired) {
        DialogCommon(
            confirmRequest = onTokenExpired,
            title = "提示",
            showCancel = false,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Text(
                text = tokenInfo.msg,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                minLines = 2
            )
        }
    }
}

/**
 * 登录弹窗
 */
@Composable
fun LoginDialog(info: LoginDialogInfo, onLogin: (String, String) -> Unit) {
    if (info.showDialog) {
        // Set from info.pwd only when the dialog enters composition. Closing drops it, so each
        // reopening starts again from info.pwd.
        var state by remember { mutableStateOf(info.pwd) }
        DialogCommon(
            confirmRequest = remember(onLogin, info) { { onLogin(info.num, state) } },
            title = "登录超时提醒",
            showCancel = false,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Text(
                text = buildString {
                    append("请重新完成登录后继续操作")
                },
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 12.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The account is shown through HashHelper.handleNum, not as the raw value.
                Text(
                    text = "用户名：${HashHelper.handleNum(info.num, false)}",
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 14.sp
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "密码：",
                        color = appTheme.textColor.gray33GrayAA,
                        fontSize = 14.sp
                    )
                    DialogPwdInput(
                        value = state,
                        hint = "请输入",
                        onValueChange = { state = it }
                    )
                }
            }
        }
    }
}

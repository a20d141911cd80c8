/*
 * Draws every global overlay from one AppState snapshot and routes confirm actions back through
 * callbacks. Dialogs are drawn first, then the loading indicator, then the toast, so later items
 * sit above earlier ones.
 */
package com.evleto.cs.shared_commons.weight.app_status

import androidx.compose.runtime.Composable
import com.evleto.cs.shared_commons.weight.sheet.TipDialog

@Composable
fun AppStatusView(
    appState: AppState,
    onTokenExpired: () -> Unit,
    onDismissTipDialog: () -> Unit,
    onLimited: () -> Unit,
    onLogin: (String, String) -> Unit,
) {
    // token过期
    TokenExpiredDialog(
        tokenInfo = appState.tokenInfo,
        onTokenExpired = onTokenExpired
    )
    LoginDialog(
        info = appState.loginDialogInfo,
        onLogin = onLogin
    )

    // The tip and limited dialogs are keyed only on a non-empty message; clearing the message
    // hides them.
    if (appState.tipDialogInfo.msg.length>0) {
        TipDialog(
            content = appState.tipDialogInfo.msg,
            title = appState.tipDialogInfo.title,
            confirmRequest = onDismissTipDialog
        )
    }

    if (appState.limitedInfo.msg.length>0) {
        TipDialog(
            content = appState.limitedInfo.msg,
            confirmRequest = onLimited
        )
    }

    Loading(isLoading = appState.loading)

    ToastLayout(toastInfo = appState.toastInfo)
}

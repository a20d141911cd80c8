/*
 * Immutable snapshot of every shared UI status: loading, toast, token expiry, tip and limited
 * dialogs, and the login prompt.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class AppState(
    val loading: Boolean = false,
    val toastInfo: ToastInfo = ToastInfo(),
    val tokenInfo: TokenInfo = TokenInfo(),
    val tipDialogInfo: TipDialogInfo = TipDialogInfo(),
    val limitedInfo: LimitedInfo = LimitedInfo(),
    val loginDialogInfo: LoginDialogInfo = LoginDialogInfo()
)

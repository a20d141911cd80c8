/*
 * Confirmation dialog for logging out: confirming closes the dialog and then calls onLoginOut,
 * while cancelling or dismissing only closes it.
 */
package com.evleto.cs.shared_commons.weight.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme

/**
 * 退出登录确认: confirming calls onLoginOut; cancelling or dismissing calls onClose.
 */
@Composable
fun LogOutPop(onClose: () -> Unit, onLoginOut: () -> Unit) {
    DialogCommon(
        confirmRequest = {
            onClose()
            onLoginOut()
        },
        onDismissRequest = onClose,
    ) {
        Text(text = "确定退出登录吗？", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
    }
}
